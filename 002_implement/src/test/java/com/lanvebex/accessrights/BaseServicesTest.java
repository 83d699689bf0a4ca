/*
 * Exercises IServicesBase end to end: person lookup, plain and composed object creation, reading
 * and changing attributes and owners, creating, changing and deleting a relationship, and building
 * a where clause to query objects. Each step reads back what the previous call wrote, either
 * through the same service or through the select helper, so the assertions depend on the order of
 * the writes.
 */
package com.lanvebex.accessrights;

import static com.lanvebex.accessrights.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.accessrights.model.itf.IServicesBase;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

/**
 * IServicesBase reads back what it wrote.
 */
class BaseServicesTest {

    private static final String VAULT = "eService Production";

    @Test
    void readsBackWhatItWrote() throws Exception {
        IServicesBase base = base();
        Context pia = person("pia15");
        person("quin15");
        String piaPid = pid(pia);
        assertEquals("pia15", base.getPersonName(pia, piaPid));
        // Looking up the physical id of a user without a Person object is refused with a
        // SharingException rather than answered with null.
        assertThrows(SharingException.class, () -> base.getPersonPhysicalID(pia, "nobody15"));

        String part = base.createBusinessObject(pia, "Part", "P15", "A", "Part", VAULT, "", "", Map.of("Title", "Wheel"));
        // A composed object is linked from its parent by the given relationship, so the part's
        // from[Composition] select yields the sheet's physical id. Null policy and vault are
        // accepted here.
        String sheet = base.createComposedBusinessObject(pia, "Sheet", "S15", "A", "Sheet", null, null, Map.of("Title", "Plan"), part, "Composition");
        assertEquals(sheet, select(pia, part, "from[Composition].to.physicalid"));
        assertEquals(Map.of("attribute[Title]", "Wheel", "owner", "pia15"), base.getBusinessObjectAttributeValues(pia, part, List.of("attribute[Title]", "owner")));

        base.modifyBusinessObjectAttributeValues(pia, part, Map.of("Title", "Gear"));
        // Changing the sheet's owner leaves the part's owner as it was. The bulk read returns one
        // map per id, in the order the ids were given.
        base.modifyBusinessObjectOwnerValue(pia, sheet, "quin15");
        assertEquals(List.of(Map.of("attribute[Title]", "Gear", "owner", "pia15"), Map.of("attribute[Title]", "Plan", "owner", "quin15")),
                base.getBusinessObjectsAttributeValues(pia, List.of(part, sheet), List.of("attribute[Title]", "owner")));

        String link = base.createRelationship(pia, "Reference", part, sheet, null, null, Map.of("Note", "first"));
        base.modifyRelationshipAttributeValues(pia, link, Map.of("Note", "second"));
        assertEquals(link, select(pia, part, "from[Reference].physicalid"));
        assertEquals("second", select(pia, sheet, "to[Reference].attribute[Note]"));
        base.deleteRelationship(pia, link);
        // Once the relationship is deleted, the same select returns an empty string rather than
        // throwing.
        assertEquals("", select(pia, part, "from[Reference].physicalid"));

        String where = base.StringWhereClause("physicalid", "matchlist", List.of(part, sheet));
        assertEquals("physicalid matchlist '" + part + "," + sheet + "' ','", where);
        // A query with wildcards for type, name and vault, filtered by the matchlist clause,
        // returns both objects with only the name select. A query by exact type and name with an
        // empty clause finds just the part.
        assertEquals(List.of(Map.of("name", "P15"), Map.of("name", "S15")), base.queryBusinessObject(pia, "*", "*", where, "*", List.of("name"), (short) 0));
        assertEquals(List.of(Map.of("physicalid", part)), base.queryBusinessObject(pia, "Part", "P15", "", VAULT, List.of("physicalid"), (short) 0));
    }
}
