/*
 * Plays out one share between two users: each user's session creates its own Person, then alice
 * creates a part, makes a collection holding it and grants edit on the collection's content to
 * bob's Person by physical id. The results are read back through bob's session, listing the
 * collections whose content reaches him and his sharing access on the part. The steps depend on
 * their order, since the share needs bob's Person and the collection's content to exist first.
 */
package com.lanvebex.example;

import com.lanvebex.accessrights.model.itf.AccessRightsServicesProvider;
import com.lanvebex.accessrights.model.itf.CollectionServicesProvider;
import com.lanvebex.accessrights.model.itf.EAccessRight;
import com.lanvebex.accessrights.model.itf.IAccessRightsNavigationServices;
import com.lanvebex.accessrights.model.itf.ICollectionAuthoringServices;
import com.lanvebex.accessrights.model.itf.IServicesBase;
import com.lanvebex.accessrights.model.itf.ServicesBaseProvider;

import java.util.List;

import matrix.db.Context;

/**
 * On the stand-in kernel of stubs/: alice puts an object in a collection and shares the
 * collection's content with bob for edit.
 */
public class SharingExample {

    public static void main(String[] args) throws Exception {
        Context alice = new Context("alice");
        Context bob = new Context("bob");
        IServicesBase base = ServicesBaseProvider.getServicesBaseServices();
        base.createBusinessObject(alice, "Person", "alice", "-", "Person", "eService Production", "", "", null);
        // Bob's Person has to exist before the share below asks for his physical id.
        base.createBusinessObject(bob, "Person", "bob", "-", "Person", "eService Production", "", "", null);

        String part = base.createBusinessObject(alice, "Part", "P-001", "-", "Part", "eService Production", "", "", null);
        ICollectionAuthoringServices collections = CollectionServicesProvider.getCollectionAuthoringServices();
        String collection = collections.createCollection(alice, "Drawings");
        collections.addObjectsToCollection(alice, collection, List.of(part));
        AccessRightsServicesProvider.getAccessRightsAuthoringServices().shareCollectionContent(alice, collection,
                List.of(base.getPersonPhysicalID(alice, "bob")), EAccessRight.edit);

        // Both queries run on bob's context, so they report what he received rather than what
        // alice holds.
        IAccessRightsNavigationServices rights = AccessRightsServicesProvider.getAccessRightsNavigationServices();
        System.out.println("Collections whose content is shared with bob: " + rights.getCollectionsContentSharedWithMe(bob));
        System.out.println("bob's right on the part " + part + ": " + rights.getSharingAccess(bob, List.of(part)));
    }
}
