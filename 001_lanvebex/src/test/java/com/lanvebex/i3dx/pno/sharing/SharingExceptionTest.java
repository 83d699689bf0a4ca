/*
 * Checks that SharingException takes its message from the SharingExceptions bundle and fills the
 * parameter into it, keeps the bundle key as the error code, and falls back to the internal-error
 * text when it is built from a detail string alone.
 */
package com.lanvebex.i3dx.pno.sharing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The messages of SharingException come from the SharingExceptions bundle.
 */
class SharingExceptionTest {

    @Test
    void messageComesFromTheBundleWithItsParameter() {
        SharingException e = new SharingException(SharingException.ERROR_NOTALLOWEDTOMANAGEOBJECT, new String[] { "P-1" }, "internal");
        assertEquals("Error.NotAllowedToManageObject", e.getErrorCode());
        assertEquals("You are not allowed to manage the object P-1.", e.getMessage());
        // Asking with the French locale returns the same English text.
        assertEquals("You are not allowed to manage the object P-1.", e.getMessage(Locale.FRENCH));
        assertEquals("An internal error occurred while managing sharing.", new SharingException("internal").getMessage());
    }
}
