/*
 * Reads collection data from the database: the ids of the objects linked from a collection through
 * "Collection Content", its Title attribute, its owner's name, the collections the current user
 * owns, and a physical-id check. It relies on the inherited ServicesBase helpers
 * getBusinessObjectAttributeValues and queryBusinessObject. The two query methods turn a
 * SharingException from the query into a MatrixException.
 */
package com.lanvebex.accessrights.model.implement;

import com.lanvebex.accessrights.model.itf.ICollectionNavigationServices;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.User;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CollectionNavigationServices extends ServicesBase implements ICollectionNavigationServices {

    private static XLogger _logger = XLoggerFactory.getXLogger(CollectionNavigationServices.class);

    public List<String> getCollectionContent(Context iContext, String iCollectionId) throws Exception {
        _logger.trace("Start");

        List<String> lContent = new ArrayList<String>();
        List<String> lObjectIds = new ArrayList<String>();
        lObjectIds.add(iCollectionId);
        String attributeSelect = "from[Collection Content].to.physicalid";
        StringList selects = new StringList(new String[]{attributeSelect});
        // Only one id is passed, so only the first returned entry is read; it holds the physical
        // ids of every object on the collection's "Collection Content" relationships.
        Iterator<?> i = BusinessObject.getSelectBusinessObjectData(iContext, lObjectIds.toArray(new String[0]), selects, false).iterator();
        if (i.hasNext()) {
            BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) i.next();
            StringList content = businessObjectWithSelect.getSelectDataList(attributeSelect);
            // A null list means the select returned nothing, for example when the collection is
            // empty, and the method then returns an empty list rather than null.
            if (content!=null){
                for (int j= 0; j < content.size();j++){
                    lContent.add(content.get(j));
                }
            }
        }

        _logger.trace("End");
        return lContent;
    }

    public String getCollectionTitle(Context iContext, String iCollectionId)
            throws Exception {
        _logger.trace("Start");
        String lCollectionTitle = null;
        List<String> lAttribute = new ArrayList<String>();
        lAttribute.add("attribute[Title]");
        Map<?,?> lAttributeMap = getBusinessObjectAttributeValues(iContext, iCollectionId, lAttribute);
        // The cast assumes a String value; if the map has no "attribute[Title]" key the method
        // returns null.
        lCollectionTitle = (String) lAttributeMap.get("attribute[Title]");
        _logger.trace("End");
        return lCollectionTitle;
    }

    public String getCollectionOwner(Context iContext, String iCollectionId)
            throws Exception {
        _logger.trace("Start");

        BusinessObject lCollection = new BusinessObject(iCollectionId);
        User lOwner = lCollection.getOwner(iContext);
        _logger.trace("End");
        // The authoring subclass compares this name with the context user to decide whether the
        // title or owner may be changed.
        return lOwner.getName();

    }

    public List<String> getMyCollections(Context iContext) throws MatrixException, SharingException {
        _logger.trace("Start");
        List<String> results = new ArrayList<>();
        List<Map<String, Object>> queryResults;
        try {
            // The where clause matches the owner name exactly, for example user "u1" gives
            // "owner==u1"; only "physicalid" is selected, and the results keep the query's order.
            queryResults = queryBusinessObject(iContext, "Collection", null, "owner==" + iContext.getUser(), "eService Production", new ArrayList<>(Arrays.asList("physicalid")),
                    (short) 0);
        } catch (SharingException exception) {
            // The SharingException is wrapped, so a failed query reaches callers as a
            // MatrixException that carries it as its cause.
            throw new MatrixException(exception);
        }
        for (Map<?, ?> queryItem : queryResults) {
            results.add((String) queryItem.get("physicalid"));
        }
        _logger.trace("End");
        return results;
    }

    public String getCollectionPID(Context iContext, String iCollectionId) throws MatrixException, SharingException {
        _logger.trace("Start");
        List<Map<String, Object>> queryResults;
        try {
            queryResults = queryBusinessObject(iContext, "Collection", null, "physicalid==" + iCollectionId, "eService Production", new ArrayList<>(Arrays.asList("physicalid")),
                    (short) 0);
        } catch (SharingException exception) {
            throw new MatrixException(exception);
        }
        String lPid = null;
        // If a result
        if (queryResults.size() == 1) {
            lPid = (String) queryResults.get(0).get("physicalid");
        }

        _logger.trace("End");
        return lPid;
    }
}
