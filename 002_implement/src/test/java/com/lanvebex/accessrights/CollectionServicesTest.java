/*
 * Tests the collection services from CollectionServicesProvider: creating, renaming, changing the
 * owner, filling, emptying and deleting collections, and the refusals when a user who does not own
 * the collection tries these. Several tests capture the audit lines a call writes through logOf
 * and look for the event name and the object id. Other checks read the current.access select as a
 * second user, which shows how ownership and sharing reach the collection's content access object
 * and the objects inside it. Each test creates its own users under names of its own, so the tests
 * do not share data.
 */
package com.lanvebex.accessrights;

import static com.lanvebex.accessrights.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.accessrights.model.itf.AccessRightsServicesProvider;
import com.lanvebex.accessrights.model.itf.CollectionServicesProvider;
import com.lanvebex.accessrights.model.itf.EAccessRight;
import com.lanvebex.accessrights.model.itf.ICollectionAuthoringServices;
import com.lanvebex.accessrights.model.itf.ICollectionNavigationServices;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.junit.jupiter.api.Test;

/**
 * Collections, through CollectionServicesProvider.
 */
class CollectionServicesTest {

    private final ICollectionAuthoringServices authoring = CollectionServicesProvider.getCollectionAuthoringServices();
    private final ICollectionNavigationServices navigation = CollectionServicesProvider.getCollectionNavigationServices();

    /**
     * The empty constructor is there to declare Exception, which Java requires when a field
     * initializer such as the provider calls above can throw a checked exception.
     */
    CollectionServicesTest() throws Exception {
    }

    @Test
    void createCollection() throws Exception {
        Context ann = person("ann1");
        Context ben = person("ben1");
        String[] id = new String[1];
        // The one-element array lets the lambda hand back the new id, since a lambda cannot assign
        // a local variable.
        String log = logOf(() -> id[0] = authoring.createCollection(ann, "Plans"));

        assertTrue(log.contains("CREATION") && log.contains(id[0]), log);
        assertEquals("Plans", navigation.getCollectionTitle(ann, id[0]));
        assertEquals("ann1", navigation.getCollectionOwner(ann, id[0]));
        // Creating a collection also links it to a Collection Content Access object, found here
        // through the relationship of that name.
        String proxy = select(ann, id[0], "from[Collection Content Access].to.physicalid");
        assertEquals("Collection Content Access", select(ann, proxy, "type"));
        // the content access object inherits the collection's access
        assertEquals("", select(ben, proxy, "current.access"));
        // Before the change the second user has no access on that object. After taking ownership
        // of the collection they get all, so the content access object follows the collection's
        // owner.
        authoring.modifyCollectionOwner(ann, id[0], "ben1");
        assertEquals("all", select(ben, proxy, "current.access"));
    }

    @Test
    void readCollections() throws Exception {
        Context cid = person("cid2");
        Context dan = person("dan2");
        String mine = authoring.createCollection(cid, "Mine");
        String theirs = authoring.createCollection(dan, "Theirs");

        assertEquals("Mine", navigation.getCollectionTitle(cid, mine));
        assertEquals("dan2", navigation.getCollectionOwner(cid, theirs));
        assertEquals(mine, navigation.getCollectionPID(cid, mine));
        // A plain part is not a collection, so asking for its collection id gives null.
        // getMyCollections lists only the collections the user owns, not those created by others.
        assertNull(navigation.getCollectionPID(cid, object(cid)));
        assertEquals(List.of(mine), navigation.getMyCollections(cid));
    }

    @Test
    void renameAndChangeOwner() throws Exception {
        Context eve = person("eve3");
        Context fay = person("fay3");
        String id = authoring.createCollection(eve, "Old");

        authoring.modifyCollectionTitle(eve, id, "New");
        assertEquals("New", navigation.getCollectionTitle(eve, id));
        // Non-owners are refused with NotAllowedToManageCollection and the title stays unchanged.
        // Once ownership passes to the second user, the former owner is refused too.
        assertRefused("Error.NotAllowedToManageCollection", () -> authoring.modifyCollectionTitle(fay, id, "Stolen"));
        assertRefused("Error.NotAllowedToManageCollection", () -> authoring.modifyCollectionOwner(fay, id, "fay3"));
        assertEquals("New", navigation.getCollectionTitle(eve, id));

        authoring.modifyCollectionOwner(eve, id, "fay3");
        assertEquals("fay3", navigation.getCollectionOwner(eve, id));
        assertRefused("Error.NotAllowedToManageCollection", () -> authoring.modifyCollectionTitle(eve, id, "Back"));
    }

    @Test
    void fillAndEmpty() throws Exception {
        Context gus = person("gus4");
        Context hal = person("hal4");
        String id = authoring.createCollection(gus, "Box");
        String part = object(gus);
        // The collection is shared with the second user before the part is added. This shows that
        // adding the part grants them read on it, and removing it takes that away again, leaving
        // current.access empty.
        AccessRightsServicesProvider.getAccessRightsAuthoringServices().shareCollection(gus, id, List.of(pid(hal)), EAccessRight.read);

        // Adding writes a COLLECTION_EXTENSION audit line and removing writes a
        // COLLECTION_REDUCTION line, and each names the part.
        String added = logOf(() -> authoring.addObjectsToCollection(gus, id, List.of(part)));
        assertTrue(added.contains("COLLECTION_EXTENSION") && added.contains(part), added);
        assertEquals(List.of(part), navigation.getCollectionContent(gus, id));
        assertTrue(select(hal, part, "current.access").contains("read"));

        String removed = logOf(() -> authoring.removeObjectsFromCollection(gus, id, List.of(part)));
        assertTrue(removed.contains("COLLECTION_REDUCTION") && removed.contains(part), removed);
        assertEquals(List.of(), navigation.getCollectionContent(gus, id));
        assertEquals("", select(hal, part, "current.access"));
    }

    @Test
    void fillingIsRefused() throws Exception {
        Context ida = person("ida4");
        Context jon = person("jon4");
        String id = authoring.createCollection(ida, "Box");
        String other = authoring.createCollection(ida, "Inner");
        String foreign = object(jon);

        // Putting a collection inside another fails with the generic Error.Internal code rather
        // than a permission code.
        SharingException nested = assertThrows(SharingException.class, () -> authoring.addObjectsToCollection(ida, id, List.of(other)));
        assertEquals("Error.Internal", nested.getErrorCode());
        // The owner cannot add an object owned by someone else, and a user who does not own the
        // collection can neither add nor remove content. After all four refusals the collection is
        // still empty.
        assertRefused("Error.NotAllowedToManageObject", () -> authoring.addObjectsToCollection(ida, id, List.of(foreign)));
        assertRefused("Error.NotAllowedToManageCollectionContent", () -> authoring.addObjectsToCollection(jon, id, List.of(foreign)));
        assertRefused("Error.NotAllowedToManageCollectionContent", () -> authoring.removeObjectsFromCollection(jon, id, List.of(foreign)));
        assertEquals(List.of(), navigation.getCollectionContent(ida, id));
    }

    @Test
    void deleteCollection() throws Exception {
        Context kim = person("kim5");
        Context lea = person("lea5");
        String id = authoring.createCollection(kim, "Gone");

        // Deletion by a non-owner is refused. After the owner deletes the collection, a DELETION
        // line is logged, the owner's list is empty and reading the title throws a MatrixException
        // because the object is gone.
        assertRefused("Error.NotAllowedToManageCollection", () -> authoring.deleteCollection(lea, id));
        String log = logOf(() -> authoring.deleteCollection(kim, id));
        assertTrue(log.contains("DELETION") && log.contains(id), log);
        assertEquals(List.of(), navigation.getMyCollections(kim));
        assertThrows(MatrixException.class, () -> navigation.getCollectionTitle(kim, id));
    }
}
