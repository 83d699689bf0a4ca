/*
 * Checks the value types of access rights: how EAccessRight and SharingAccess parse strings, how
 * EAccessRight maps to and from integers and keeps its order, and how ObjectAccessRight compiles
 * the atomic rights added to it into the highest one, answering none when it holds none.
 */
package com.lanvebex.accessrights.model;

import static com.lanvebex.accessrights.model.itf.EAccessRight.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.i3dx.pno.sharing.SharingAccess;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import org.junit.jupiter.api.Test;

/**
 * Access-right values: EAccessRight, SharingAccess and ObjectAccessRight.
 */
class AccessRightValuesTest {

    @Test
    void accessRightsParseAndNumber() {
        // The name "delegate" and the constant's own name both map to edit_share. An empty string
        // maps to none, and an unknown name gives null rather than an exception.
        assertEquals(edit_share, fromString("delegate"));
        assertEquals(edit_share, fromString("edit_share"));
        assertEquals(none, fromString(""));
        assertNull(fromString("owner"));
        for (var right : values())
            assertEquals(right, fromInt(right.toInt()));
        // After every constant makes the round trip through toInt, the integer 6 has no constant
        // and yields null. The chained comparison pins the order read < read_share < edit <
        // edit_share that a compiled right depends on.
        assertNull(fromInt(6));
        assertTrue(read.toInt() < read_share.toInt() && read_share.toInt() < edit.toInt() && edit.toInt() < edit_share.toInt());
    }

    @Test
    void sharingAccessParses() throws Exception {
        assertSame(SharingAccess.Read, SharingAccess.fromString("Read"));
        assertSame(SharingAccess.Edit, SharingAccess.fromString("Edit"));
        assertSame(SharingAccess.None, SharingAccess.fromString("None"));
        // Unlike EAccessRight, SharingAccess matches case-sensitively and maps an empty string to
        // Delegate. The lowercase "read" throws a SharingException with
        // ERROR_INVALIDSHARINGACCESS, and its message names the rejected text.
        assertSame(SharingAccess.Delegate, SharingAccess.fromString(""));
        SharingException e = assertThrows(SharingException.class, () -> SharingAccess.fromString("read"));
        assertEquals(SharingException.ERROR_INVALIDSHARINGACCESS, e.getErrorCode());
        assertTrue(e.getMessage().contains("read"), e.getMessage());
    }

    @Test
    void compiledRightIsTheHighest() {
        ObjectAccessRight rights = new ObjectAccessRight("pid");
        assertEquals(none, rights.getCompiledAccessRight());
        // An atomic right can be added as a right with an optional source (null here) or as an
        // AtomicAccessRight. With read, edit and read_share held, the compiled right is edit, the
        // highest, and clearing them falls back to none.
        rights.addAtomicAccessRight(read, null);
        rights.addAtomicAccessRight(new AtomicAccessRight(edit, "collection"));
        rights.addAtomicAccessRight(read_share, "other");
        assertEquals(edit, rights.getCompiledAccessRight());
        rights.clearAtomicAccessRights();
        assertEquals(none, rights.getCompiledAccessRight());
    }
}
