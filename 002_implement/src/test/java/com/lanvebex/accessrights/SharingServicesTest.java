/*
 * Tests sharing of objects, collections and collection content with users and with groups through
 * the access-rights services, and the propagation calls of ComponentAccessServices. Grants are
 * checked through the navigation service and through the current.access select read as the
 * receiving user, and some calls run inside logOf to find the SHARING and UNSHARING audit lines.
 * The rules covered are who may pass a right on, that none cannot be granted, that users may drop
 * shares made to them, how rights from direct shares, collection content and groups combine, and
 * that a refused call rolls back the caller's open transaction.
 */
package com.lanvebex.accessrights;

import static com.lanvebex.accessrights.Fixtures.*;
import static com.lanvebex.accessrights.model.itf.EAccessRight.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.accessrights.model.itf.AccessRightsServicesProvider;
import com.lanvebex.accessrights.model.itf.CollectionServicesProvider;
import com.lanvebex.accessrights.model.itf.EAccessRight;
import com.lanvebex.accessrights.model.itf.IAccessRightsAuthoringServices;
import com.lanvebex.accessrights.model.itf.IAccessRightsNavigationServices;
import com.lanvebex.accessrights.model.itf.ICollectionAuthoringServices;
import com.lanvebex.i3dx.pno.sharing.ComponentAccessServices;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.junit.jupiter.api.Test;

/**
 * Sharing, through AccessRightsServicesProvider and ComponentAccessServices.
 */
class SharingServicesTest {

    private final IAccessRightsAuthoringServices sharing = AccessRightsServicesProvider.getAccessRightsAuthoringServices();
    private final IAccessRightsNavigationServices rights = AccessRightsServicesProvider.getAccessRightsNavigationServices();
    private final ICollectionAuthoringServices collections = CollectionServicesProvider.getCollectionAuthoringServices();

    /**
     * Declared to throw Exception because the provider calls in the field initializers can throw
     * checked exceptions.
     */
    SharingServicesTest() throws Exception {
    }

    /**
     * Reads one user's right on a single object by wrapping the id in a one-element list and
     * taking the first result.
     */
    private EAccessRight right(Context context, String objectId) throws Exception {
        return rights.getSharingAccess(context, List.of(objectId)).get(0);
    }

    /** A Group Proxy for a group URI, with members. */
    private static String group(Context context, String uri, Context... members) throws Exception {
        // Builds a Group Proxy directly through the base services, using the URI, already in angle
        // brackets, as both its name and its Group URI attribute. It then links the Person of each
        // member with a Group Member relationship from the proxy.
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("Group URI", uri);
        String group = base().createBusinessObject(context, "Group Proxy", uri, "-", "Group Proxy", "eService Production", "", "", attributes);
        for (Context member : members)
            base().createRelationship(context, "Group Member", group, pid(member), null, null, null);
        return group;
    }

    @Test
    void shareAndUnshareObject() throws Exception {
        Context amy = person("amy6");
        Context bob = person("bob6");
        String part = object(amy);

        String shared = logOf(() -> sharing.shareObject(amy, part, List.of(pid(bob)), read));
        assertTrue(shared.contains("SHARING") && shared.contains("bob6"), shared);
        assertEquals(read, right(bob, part));
        // The granted map lists the owner as edit_share next to the share that was made. Sharing
        // again with edit replaces read instead of adding a second entry, and after unsharing only
        // the owner remains.
        assertEquals(Map.of(pid(bob), read, pid(amy), edit_share), rights.getUsersGrantedOnObject(amy, part));

        sharing.shareObject(amy, part, List.of(pid(bob)), edit);
        assertEquals(edit, right(bob, part));

        String unshared = logOf(() -> sharing.unshareObject(amy, part, List.of(pid(bob))));
        assertTrue(unshared.contains("UNSHARING") && unshared.contains("bob6"), unshared);
        assertEquals(none, right(bob, part));
        assertEquals(Map.of(pid(amy), edit_share), rights.getUsersGrantedOnObject(amy, part));
    }

    @Test
    void whoMayShareWhat() throws Exception {
        Context cal = person("cal6");
        Context deb = person("deb6");
        Context eli = person("eli6");
        Context fox = person("fox6");
        String part = object(cal);

        sharing.shareObject(cal, part, List.of(pid(deb)), read_share);
        // A user holding read_share may pass on read but not read_share, and a user holding
        // edit_share may pass on edit but not edit_share. In these cases the right passed on must
        // be lower than the one held.
        sharing.shareObject(deb, part, List.of(pid(eli)), read);
        assertEquals(read, right(eli, part));
        assertEquals("deb6", deb.getUser());
        assertRefused("Error.NotAllowedToManageObject", () -> sharing.shareObject(deb, part, List.of(pid(fox)), read_share));

        sharing.shareObject(cal, part, List.of(pid(deb)), edit_share);
        sharing.shareObject(deb, part, List.of(pid(fox)), edit);
        assertEquals(edit, right(fox, part));
        assertRefused("Error.NotAllowedToManageObject", () -> sharing.shareObject(deb, part, List.of(pid(fox)), edit_share));

        // A user with plain read cannot share at all. Granting none is rejected with
        // Error.Internal for objects and collections alike, even when the owner asks.
        assertRefused("Error.NotAllowedToManageObject", () -> sharing.shareObject(eli, part, List.of(pid(fox)), read));
        assertRefused("Error.Internal", () -> sharing.shareObject(cal, part, List.of(pid(fox)), none));
        assertRefused("Error.Internal", () -> sharing.shareCollection(cal, collections.createCollection(cal, "C"), List.of(pid(fox)), none));
    }

    @Test
    void usersDropSharesMadeToThem() throws Exception {
        Context gil = person("gil6");
        Context hub = person("hub6");
        Context ike = person("ike6");
        String part = object(gil);
        String box = collections.createCollection(gil, "Box");
        collections.addObjectsToCollection(gil, box, List.of(part));
        sharing.shareObject(gil, part, List.of(pid(hub), pid(ike)), read);
        sharing.shareCollection(gil, box, List.of(pid(hub)), read);

        // The second user opens a transaction and creates a draft object inside it. Removing
        // another recipient's grant is then refused, the transaction is no longer active and the
        // draft cannot be read, so the refusal aborts the whole transaction.
        hub.start(true);
        String draft = object(hub);
        assertRefused("Error.NotAllowedToManageObject", () -> sharing.unshareObject(hub, part, List.of(pid(ike))));
        assertFalse(hub.isTransactionActive());
        assertThrows(MatrixException.class, () -> select(gil, draft, "name"), "the refusal undoes the caller's transaction");
        // A recipient may remove their own grant, which leaves the other recipient and the owner
        // in the map. The same holds below for a collection share and for a collection-content
        // share that the recipient drops.
        sharing.unshareObject(hub, part, List.of(pid(hub)));
        assertEquals(Map.of(pid(ike), read, pid(gil), edit_share), rights.getUsersGrantedOnObject(gil, part));
        assertEquals("hub6", hub.getUser());

        sharing.unshareCollection(hub, box, List.of(pid(hub)));
        assertEquals(Map.of(), rights.getCollectionsSharedWithMe(hub));

        sharing.shareCollectionContent(gil, box, List.of(pid(hub)), read);
        assertEquals(read, right(hub, part));
        sharing.unshareCollectionContent(hub, box, List.of(pid(hub)));
        assertEquals(Map.of(), rights.getCollectionsContentSharedWithMe(hub));
    }

    @Test
    void shareAndUnshareCollection() throws Exception {
        Context jay = person("jay7");
        Context kai = person("kai7");
        String box = collections.createCollection(jay, "Box");

        sharing.shareCollection(jay, box, List.of(pid(kai)), read);
        assertEquals(Map.of(box, read), rights.getCollectionsSharedWithMe(kai));
        // The two-argument call lists the owner as edit_share, and passing false leaves the owner
        // out.
        assertEquals(Map.of(pid(kai), read, pid(jay), edit_share), rights.getUsersGrantedOnCollection(jay, box));
        assertEquals(Map.of(pid(kai), read), rights.getUsersGrantedOnCollection(jay, box, false));
        sharing.shareCollection(jay, box, List.of(pid(kai)), edit);
        assertEquals(edit, right(kai, box));
        // A user with plain read on the collection is refused when sharing it, with the
        // collection-specific error code.
        assertRefused("Error.NotAllowedToManageCollection", () -> sharing.shareCollection(kai, box, List.of(pid(jay)), read));

        sharing.unshareCollection(jay, box, List.of(pid(kai)));
        assertEquals(Map.of(), rights.getCollectionsSharedWithMe(kai));
        assertEquals(none, right(kai, box));
    }

    @Test
    void shareAndUnshareCollectionContent() throws Exception {
        Context lee = person("lee8");
        Context max = person("max8");
        String one = object(lee);
        String two = object(lee);
        String box = collections.createCollection(lee, "Box");
        collections.addObjectsToCollection(lee, box, List.of(one, two));

        // Sharing the content grants the right on each object in the collection, which appears as
        // modify in current.access, and lists the collection under content shared with the user.
        // Unsharing returns both objects to none and empties current.access.
        sharing.shareCollectionContent(lee, box, List.of(pid(max)), edit);
        assertEquals(List.of(edit, edit), rights.getSharingAccess(max, List.of(one, two)));
        assertEquals(Map.of(box, edit), rights.getCollectionsContentSharedWithMe(max));
        assertEquals(Map.of(pid(max), edit, pid(lee), edit_share), rights.getUsersGrantedOnCollectionContent(lee, box));
        assertEquals(Map.of(pid(max), edit), rights.getUsersGrantedOnCollectionContent(lee, box, false));
        assertTrue(select(max, one, "current.access").contains("modify"));

        sharing.unshareCollectionContent(lee, box, List.of(pid(max)));
        assertEquals(List.of(none, none), rights.getSharingAccess(max, List.of(one, two)));
        assertEquals("", select(max, one, "current.access"));
    }

    @Test
    void shareWithGroups() throws Exception {
        Context ned = person("ned9");
        Context oli = person("oli9");
        String part = object(ned);
        group(ned, "<urn:team9>", oli);

        // URIs are accepted with or without angle brackets and are stored in the bracketed form. A
        // quote and a backslash in a URI survive the round trip, and a URI with no matching Group
        // Proxy is still recorded.
        sharing.shareObjectWithGroups(ned, part, List.of("urn:team9", "<urn:new9>", "urn:o'k\\9"), edit);
        assertEquals(Map.of("<urn:team9>", edit, "<urn:new9>", edit, "<urn:o'k\\9>", edit), rights.getGroupsGrantedOnObject(ned, part));
        // The member gets edit through the proxy created earlier. The shared-with-me listing
        // reports the object once, with its physicalid, the requested name select and an Access
        // value of edit.
        assertEquals(edit, right(oli, part));
        assertTrue(select(oli, part, "current.access").contains("modify"));
        List<HashMap<String, String>> mine = rights.getObjectsSharedWithMe(oli, new StringList("name"), "");
        assertEquals(1, mine.size());
        assertEquals(part, mine.get(0).get("physicalid"));
        assertEquals(select(ned, part, "name"), mine.get(0).get("name"));
        assertEquals("edit", mine.get(0).get("Access"));

        sharing.unshareObjectWithGroups(ned, part, List.of("<urn:team9>", "urn:new9", "urn:o'k\\9"));
        assertEquals(Map.of(), rights.getGroupsGrantedOnObject(ned, part));
        assertEquals(none, right(oli, part));
        assertEquals("", select(oli, part, "current.access"));
        // A URI with an opening bracket but no closing one is rejected with an exception.
        assertThrows(Exception.class, () -> sharing.shareObjectWithGroups(ned, part, List.of("<urn:half9"), read));
    }

    @Test
    void sharedWithMe() throws Exception {
        Context pam = person("pam10");
        Context quy = person("quy10");
        String part = object(pam);
        String box = collections.createCollection(pam, "Box");
        sharing.shareObject(pam, part, List.of(pid(quy)), read_share);
        sharing.shareCollection(pam, box, List.of(pid(quy)), read);

        // Only shares received are listed, so the owner's own map is empty. The listing with
        // selects adds the requested type next to each entry's physicalid.
        assertEquals(Map.of(part, read_share), rights.getObjectsSharedWithMe(quy));
        assertEquals(Map.of(box, read), rights.getCollectionsSharedWithMe(quy));
        assertEquals(Map.of(), rights.getObjectsSharedWithMe(pam));
        List<HashMap<String, String>> listed = rights.getObjectsSharedWithMe(quy, new StringList("type"), "");
        assertEquals(List.of(part), listed.stream().map(m -> m.get("physicalid")).toList());
        assertEquals("Part", listed.get(0).get("type"));
    }

    @Test
    void myRightsOnObjects() throws Exception {
        Context ray = person("ray12");
        Context sue = person("sue12");
        String owned = object(sue);
        String direct = object(ray);
        String inBox = object(ray);
        String viaGroup = object(ray);
        String unshared = object(ray);
        String box = collections.createCollection(ray, "Box");
        collections.addObjectsToCollection(ray, box, List.of(direct, inBox, viaGroup));
        group(ray, "<urn:club12>", sue);

        sharing.shareObject(ray, direct, List.of(pid(sue)), read);
        sharing.shareCollectionContent(ray, box, List.of(pid(sue)), read_share);
        sharing.shareObject(ray, inBox, List.of(pid(sue)), read);
        sharing.shareObjectWithGroups(ray, viaGroup, List.of("urn:club12"), edit);

        // Expected rights, in order: the other user owns the first object and holds edit_share on
        // it. Direct read combined with read_share from the collection content gives read_share,
        // the higher one, on both the second and third objects. The group's edit beats the
        // content's read_share. The object never shared gives none.
        List<String> ids = List.of(owned, direct, inBox, viaGroup, unshared);
        List<EAccessRight> expected = List.of(edit_share, read_share, read_share, edit, none);
        assertEquals(expected, rights.getSharingAccess(sue, ids));
        // The three-argument form asks, from the owner's context, for the named user's rights and
        // returns the same list. The owner's own view gives edit_share on everything they own and
        // none on the object owned by the other user.
        assertEquals(expected, rights.getSharingAccess(ray, "sue12", ids));
        assertEquals(List.of(none, edit_share, edit_share, edit_share, edit_share), rights.getSharingAccess(ray, ids));
    }

    @Test
    void lastSharingDate() throws Exception {
        Context tom = person("tom13");
        Context uma = person("uma13");
        // The share time must fall between the two clock readings, and adding the user to a group
        // afterwards does not move the date. A user who has received no shares gets a time of 0.
        long before = System.currentTimeMillis();
        sharing.shareObject(tom, object(tom), List.of(pid(uma)), read);
        long after = System.currentTimeMillis();
        group(tom, "<urn:later13>", uma);

        long shared = rights.getLastSharingDate(uma, 0).getTime();
        assertTrue(before <= shared && shared <= after);
        assertEquals(0, rights.getLastSharingDate(tom, 0).getTime());
    }

    @Test
    void ownershipPropagation() throws Exception {
        Context vic = person("vic14");
        Context wes = person("wes14");
        Context xia = person("xia14");
        String source = object(vic);
        String target = object(wes);

        // Without propagation, the source's owner may not share an object owned by someone else.
        // Adding propagation from source to target allows it, removing it forbids it again, and an
        // unknown target id is rejected with a SharingException.
        assertRefused("Error.NotAllowedToManageObject", () -> sharing.shareObject(vic, target, List.of(pid(xia)), read));
        ComponentAccessServices.addPropagation(vic, source, List.of(target));
        sharing.shareObject(vic, target, List.of(pid(xia)), read);
        assertEquals(read, right(xia, target));

        ComponentAccessServices.removePropagation(vic, source, List.of(target));
        assertRefused("Error.NotAllowedToManageObject", () -> sharing.shareObject(vic, target, List.of(pid(xia)), edit));
        assertThrows(SharingException.class, () -> ComponentAccessServices.addPropagation(vic, source, List.of("no-such-object")));
    }
}
