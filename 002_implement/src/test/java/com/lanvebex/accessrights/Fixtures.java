package com.lanvebex.accessrights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvebex.accessrights.model.itf.IServicesBase;
import com.lanvebex.accessrights.model.itf.ServicesBaseProvider;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import matrix.db.Context;
import matrix.util.UUID;

/**
 * Test data on the stand-in kernel: Person objects, plain objects, and the audit lines a call writes.
 */
final class Fixtures {

    interface Action {
        void run() throws Exception;
    }

    private Fixtures() {
    }

    /** Asserts that an action is refused with a SharingException of the error code given. */
    static void assertRefused(String errorCode, Action action) {
        SharingException e = assertThrows(SharingException.class, action::run);
        assertEquals(errorCode, e.getErrorCode());
    }

    static IServicesBase base() throws Exception {
        return ServicesBaseProvider.getServicesBaseServices();
    }

    /** Creates the Person object of a user and returns a Context of that user. */
    static Context person(String name) throws Exception {
        Context context = new Context(name);
        base().createBusinessObject(context, "Person", name, "-", "Person", "eService Production", "", "", null);
        return context;
    }

    static String pid(Context context) throws Exception {
        return base().getPersonPhysicalID(context, context.getUser());
    }

    /** Creates an object owned by the context user. */
    static String object(Context context) throws Exception {
        return base().createBusinessObject(context, "Part", UUID.getNewUUIDHEXString(), "-", "Part", "eService Production", "", "", null);
    }

    static String select(Context context, String objectId, String select) throws Exception {
        return (String) base().getBusinessObjectAttributeValues(context, objectId, List.of(select)).get(select);
    }

    /** The lines that an action writes on the log. */
    static String logOf(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return out.toString();
    }
}
