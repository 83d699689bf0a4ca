/*
 * Checks in one pass that each provider returns a usable service: the base services, the separate
 * collection authoring and navigation services, the combined ICollectionServices of the sharing
 * package, the access-rights services with and without an HTTP session, and ISharingServices. Each
 * call builds on the data the previous calls created, so a failure late in the test can come from
 * an earlier provider.
 */
package com.lanvebex.accessrights;

import static com.lanvebex.accessrights.Fixtures.*;
import static com.lanvebex.accessrights.model.itf.EAccessRight.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.accessrights.model.itf.AccessRightsServicesProvider;
import com.lanvebex.accessrights.model.itf.CollectionServicesProvider;
import com.lanvebex.accessrights.model.itf.IAccessRightsAuthoringServices;
import com.lanvebex.accessrights.model.itf.ICollectionAuthoringServices;
import com.lanvebex.accessrights.model.itf.ServicesBaseProvider;
import com.lanvebex.i3dx.pno.sharing.ICollectionServices;
import com.lanvebex.i3dx.pno.sharing.ISharingServices;
import com.lanvebex.i3dx.pno.sharing.SharingServicesProvider;

import jakarta.servlet.http.HttpSession;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.junit.jupiter.api.Test;

/**
 * Each provider returns a working instance of its interface.
 */
class ProvidersTest {

    @Test
    void providersReturnWorkingServices() throws Exception {
        Context rex = person("rex16");
        Context sam = person("sam16");
        String part = object(rex);

        assertEquals("rex16", ServicesBaseProvider.getServicesBaseServices().getPersonName(rex, pid(rex)));

        ICollectionAuthoringServices collections = CollectionServicesProvider.getCollectionAuthoringServices();
        String box = collections.createCollection(rex, "Box");
        assertEquals("Box", CollectionServicesProvider.getCollectionNavigationServices().getCollectionTitle(rex, box));
        // The fully qualified name is needed because the CollectionServicesProvider of the
        // accessrights package is already imported. This one returns a single interface with both
        // adding and reading calls.
        ICollectionServices both = com.lanvebex.i3dx.pno.sharing.CollectionServicesProvider.getCollectionServices();
        both.addObjectsToCollection(rex, box, List.of(part));
        assertEquals(List.of(part), both.getCollectionContent(rex, box));

        AccessRightsServicesProvider.getAccessRightsAuthoringServices().shareObject(rex, part, List.of(pid(sam)), read);
        assertEquals(List.of(read), AccessRightsServicesProvider.getAccessRightsNavigationServices().getSharingAccess(sam, List.of(part)));
        // A JDK dynamic proxy whose handler returns null for every method serves as the
        // HttpSession, which is enough for the session-taking overload of the provider.
        HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class }, (p, m, a) -> null);
        IAccessRightsAuthoringServices withSession = AccessRightsServicesProvider.getAccessRightsAuthoringServices(session);
        // The group URI is given without angle brackets and comes back from
        // getGroupsGrantedOnObject wrapped in them.
        withSession.shareObjectWithGroups(rex, part, List.of("urn:crew16"), edit);
        ISharingServices sharing = SharingServicesProvider.getSharingServices();
        assertEquals(Map.of("<urn:crew16>", edit), sharing.getGroupsGrantedOnObject(rex, part));
        // Unsharing through ISharingServices removes the direct read share, so the second user's
        // right on the part drops to none.
        sharing.unshareObject(rex, part, List.of(pid(sam)));
        assertEquals(List.of(none), sharing.getSharingAccess(sam, List.of(part)));
    }
}
