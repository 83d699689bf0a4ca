package com.lanvebex.accessrights.model.implement;

import com.lanvebex.accessrights.model.itf.EAccessRight;
import com.lanvebex.accessrights.model.itf.ICollectionAuthoringServices;
import com.lanvebex.accessrights.model.itf.IServicesBase;
import com.lanvebex.accessrights.model.itf.ServicesBaseProvider;
import com.lanvebex.i3dx.log.I3DXAuditLog;
import com.lanvebex.i3dx.pno.sharing.ICollectionServices;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CollectionAuthoringServices extends CollectionNavigationServices implements ICollectionAuthoringServices, ICollectionServices {

    private static final XLogger _logger = XLoggerFactory.getXLogger(CollectionAuthoringServices.class);
    private static final XLogger LOGGER_AUDIT = XLoggerFactory.getXLogger("i3DXAuditLog");

    private void addInheritedAccess(Context iContext, String contentAccessId,
            String collectionId) throws Exception
    {
        StringBuilder cmdMQL = new StringBuilder("modify businessobject $1 add access businessobject $2 for $3 as $4");
        List<String> lArgs = new ArrayList<>();
        lArgs.add(contentAccessId);
        lArgs.add(collectionId);
        lArgs.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);
        lArgs.add("all");
        MQLCommand lMql = new MQLCommand();
        if (!lMql.executeCommand(iContext, cmdMQL.toString(), lArgs)) {
            if (iContext.isTransactionActive()) iContext.abort();
            throw new SharingException("Error.Internal", lMql.getError());
        }
    }

    public String createCollection(Context iContext, String iTitle)
            throws Exception {
        _logger.trace("Creating collection with title: " + iTitle);
        Map<String, Object> lAttributesValues = new HashMap<>();
        lAttributesValues.put("Title", iTitle);

        IServicesBase lServicesBase = ServicesBaseProvider.getServicesBaseServices();
        String collectionId = lServicesBase.createBusinessObject(iContext, "Collection", UUID.getNewUUIDHEXString(), "-", "Collection", "eService Production", "", "", lAttributesValues);
        _logger.trace("Created collection: " + collectionId);
        String contentId = lServicesBase.createComposedBusinessObject(iContext, "Collection Content Access", UUID.getNewUUIDHEXString(), "-", "Collection Content Access", null, null, null, collectionId, "Collection Content Access");
        _logger.trace("Created collection: " + contentId);
        addInheritedAccess(iContext, contentId, collectionId);

        if (LOGGER_AUDIT.isInfoEnabled()) {
            I3DXAuditLog.logEvent("CREATION",
                    Stream.of(
                            new AbstractMap.SimpleEntry<>("classOfResource_type", "Collection"),
                            new AbstractMap.SimpleEntry<>("appliesTo_id", collectionId))
                            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
        }
        return collectionId;
    }


    public void deleteCollection(Context iContext, String iCollectionId)
            throws Exception {
        _logger.trace("Start");

        // Collection content access check
        if (!isObjectManageable(iContext, iCollectionId))
        {
            if (iContext.isTransactionActive()) iContext.abort();
            throw new SharingException("Error.NotAllowedToManageCollection", new String[] {iCollectionId}, "");
        }

        // Collection content access clean up and collection object deletion
        List<String> userIds = new ArrayList<>(getAccessRightsNavigationServices().getUsersGrantedOnCollectionContent(iContext, iCollectionId).keySet());
        String collectionContentProxyId = null;
        for (int i = 0 ; i < userIds.size(); i++){
            String userId = userIds.get(i);
            if (null == collectionContentProxyId){
                collectionContentProxyId = getCollectionContentProxy(iContext, iCollectionId);
            }
            removeSOVFromObject(iContext, iCollectionId, userId);
        }

        new BusinessObject(iCollectionId).remove(iContext);

        if (LOGGER_AUDIT.isInfoEnabled()) {
            I3DXAuditLog.logEvent("DELETION",
                    Stream.of(
                            new AbstractMap.SimpleEntry<>("classOfResource_type", "Collection"),
                            new AbstractMap.SimpleEntry<>("appliesTo_id", iCollectionId))
                            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
        }

        _logger.trace("End");

    }

    public void modifyCollectionTitle(Context iContext, String iCollectionId, String iNewTitle)
            throws Exception {
        _logger.trace("Start");

        // Only owner of collection can modify it
        String lCurrentUser = iContext.getUser();
        if (lCurrentUser.equals(getCollectionOwner(iContext, iCollectionId)))
        {
            Map<String, Object> lAttributesValues = new HashMap<>();
            lAttributesValues.put("Title", iNewTitle);

            IServicesBase lServicesBase = ServicesBaseProvider.getServicesBaseServices();
            lServicesBase.modifyBusinessObjectAttributeValues(iContext, iCollectionId, lAttributesValues);
        }
        else
        {
            if (iContext.isTransactionActive()) iContext.abort();
            throw new SharingException("Error.NotAllowedToManageCollection", new String[] {iCollectionId}, "");
        }

        _logger.trace("End");
    }

    public void modifyCollectionOwner(Context iContext, String iCollectionId, String iNewOwner)
            throws Exception {
        _logger.trace("Start");

        // Only owner of collection can modify it
        String lCurrentUser = iContext.getUser();
        if (lCurrentUser.equals(getCollectionOwner(iContext, iCollectionId)))
        {
            IServicesBase lServicesBase = ServicesBaseProvider.getServicesBaseServices();
            lServicesBase.modifyBusinessObjectOwnerValue(iContext, iCollectionId, iNewOwner);
        }
        else
        {
            if (iContext.isTransactionActive()) iContext.abort();
            throw new SharingException("Error.NotAllowedToManageCollection", new String[] {iCollectionId}, "");
        }

        _logger.trace("End");
    }

    public void addObjectsToCollection(Context iContext, String iCollectionId, List<String> iObjectIds)
            throws Exception  {
        _logger.trace("Start");
        if (isCollectionContentManageable(iContext, iCollectionId)){
            List<EAccessRight> lAccess = getAccessRightsNavigationServices().getSharingAccess(iContext, iObjectIds);
            String lCollectionContentProxyId = getCollectionContentProxy(iContext, iCollectionId);

            List<String> lAttributesToGet = new ArrayList<>();
            lAttributesToGet.add("type");

            // Check that collection doesn't contain other collection
            IServicesBase lServicesBase = ServicesBaseProvider.getServicesBaseServices();
            List<Map<?, ?>> authorValues = (List<Map<?, ?>>) (List<?>) lServicesBase.getBusinessObjectsAttributeValues(iContext, iObjectIds, lAttributesToGet);
            for (Map<?,?> itCollection : authorValues){
                if (itCollection.get("type").equals("Collection")) {
                    if (iContext.isTransactionActive()) iContext.abort();
                    throw new SharingException("Error.Internal","Collection cannot contain other collection");
                }
            }

            List<String> currentCollectionContent = getCollectionContent(iContext, iCollectionId);

            for (int i = 0 ; i < iObjectIds.size(); i++){

                EAccessRight accessRight = lAccess.get(i);
                String objectId = iObjectIds.get(i);

                // Add object to collection if access right is manage
                if (!currentCollectionContent.contains(objectId) && (accessRight == EAccessRight.delegate || accessRight == EAccessRight.edit_share)) {
                    lServicesBase.createRelationship(iContext, "Collection Content", iCollectionId, objectId,null,null,null);
                    addIOVToObject(iContext, objectId, lCollectionContentProxyId);
                }

                // Check if access right is enough to manage the object
                if (accessRight != EAccessRight.delegate && accessRight != EAccessRight.edit_share)
                {
                    if (iContext.isTransactionActive()) iContext.abort();
                    throw new SharingException("Error.NotAllowedToManageObject", new String [] {objectId},"");
                }

                // an object that the collection holds already is not added again, and not logged
                if (!currentCollectionContent.contains(objectId) && LOGGER_AUDIT.isInfoEnabled()) {
                    I3DXAuditLog.logEvent("COLLECTION_EXTENSION",
                            Stream.of(
                                    new AbstractMap.SimpleEntry<>("appliesTo_id", iCollectionId),
                                    new AbstractMap.SimpleEntry<>("addedContent_id", objectId))
                                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
                }
            }
        } else {
            if (iContext.isTransactionActive()) iContext.abort();
            throw new SharingException("Error.NotAllowedToManageCollectionContent", new String[] {iCollectionId}, "");
        }
        _logger.trace("End");
    }

    public void removeObjectsFromCollection(Context iContext, String iCollectionId, List<String> iObjectIds)
            throws Exception {
        _logger.trace("Start");
        if (isCollectionContentManageable(iContext, iCollectionId)){

            List<EAccessRight> lAccess = getAccessRightsNavigationServices().getSharingAccess(iContext, iObjectIds);

            // Retrieve the collection content with related ID to be removed if needed
            List<String> attributeList = new ArrayList<String>();
            attributeList.add("from[Collection Content].physicalid");
            attributeList.add("from[Collection Content].to.physicalid");
            Map<?,?> collectionQueryResult = getBusinessObjectAttributeValues(iContext, iCollectionId, attributeList);
            List<String> objectsToRemove = new ArrayList<>();
            List<String> relationsToRemove = new ArrayList<>();
            String attributeValues = (String)collectionQueryResult.get("from[Collection Content].physicalid");
            if (!attributeValues.equals("")) {
                relationsToRemove = Arrays.asList(attributeValues.split("\u0007"));
                objectsToRemove = Arrays.asList(((String)collectionQueryResult.get("from[Collection Content].to.physicalid")).split("\u0007"));
            }
            String lCollectionContentProxyId = getCollectionContentProxy(iContext, iCollectionId);

            IServicesBase lServicesBase = ServicesBaseProvider.getServicesBaseServices();
            for (int i = 0; i < relationsToRemove.size(); i++){
                String relationId = relationsToRemove.get(i);
                String objectId = objectsToRemove.get(i);

                int targetIndex = iObjectIds.indexOf(objectId);
                if (targetIndex != -1) {
                    EAccessRight lAccessRight = lAccess.get(targetIndex);
                    if (iObjectIds.contains(objectId) && (lAccessRight == EAccessRight.delegate || lAccessRight == EAccessRight.edit_share)){
                        lServicesBase.deleteRelationship(iContext, relationId);
                        removeIOVFromObject(iContext, objectId, lCollectionContentProxyId);
                    }
                    // Check if access right is enough to manage the object
                    if (lAccessRight != EAccessRight.delegate && lAccessRight != EAccessRight.edit_share) {
                        if (iContext.isTransactionActive()) iContext.abort();
                        throw new SharingException("Error.NotAllowedToManageObject", new String[] {objectId}, "");
                    }
                    if (LOGGER_AUDIT.isInfoEnabled()) {
                        I3DXAuditLog.logEvent("COLLECTION_REDUCTION",
                                Stream.of(
                                        new AbstractMap.SimpleEntry<>("appliesTo_id", iCollectionId),
                                        new AbstractMap.SimpleEntry<>("removedContent_id", objectId))
                                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
                    }
                }
            }
        } else {
            if (iContext.isTransactionActive()) iContext.abort();
            throw new SharingException("Error.NotAllowedToManageCollectionContent", new String[] {iCollectionId}, "");
        }
        _logger.trace("End");
    }

    private void removeSOVFromObject(Context iContext, String objectId, String userId) throws Exception {
        String lPersonProjectName = getPersonName(iContext, userId) + "_PRJ";
        StringBuilder cmdMQL = new StringBuilder("print businessobject $1 select $2 dump $3");
        List<String> lArgs = new ArrayList<>();
        lArgs.add(objectId);
        lArgs.add("ownership[*|" + lPersonProjectName + "|" + AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP + "]");
        lArgs.add("^");
        MQLCommand lMql = new MQLCommand();
        if (!lMql.executeCommand(iContext, cmdMQL.toString(), lArgs)) {
            if (iContext.isTransactionActive()) iContext.abort();
            throw new SharingException("Error.Internal", lMql.getError());
        }
        List<String> lAccessesArray = Arrays.asList(lMql.getResult().replaceAll("\n", "").split("\\^"));
        if (lAccessesArray.size() > 0 && !lAccessesArray.get(0).equals("")) {
            cmdMQL = new StringBuilder("mod businessobject $1 remove ownership $2 $3 for $4");
            lArgs = new ArrayList<>();
            lArgs.add(objectId);
            lArgs.add("-");
            lArgs.add(lPersonProjectName);
            lArgs.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);
            lMql = new MQLCommand();
            if (!lMql.executeCommand(iContext, cmdMQL.toString(), lArgs)) {
                if (iContext.isTransactionActive()) iContext.abort();
                throw new SharingException("Error.Internal", lMql.getError());
            }
        }
    }

    private void removeIOVFromObject(Context iContext, String objectId, String collectionContentProxyId) throws Exception {
        List<String> attributeList = new ArrayList<>();
        attributeList.add("id");
        Map<?,?> lProxyQueryResult = getBusinessObjectAttributeValues(iContext, collectionContentProxyId, attributeList);
        String lCollectionContentProxyRelId = (String) lProxyQueryResult.get("id");
        StringBuilder cmdMQL = new StringBuilder("print businessobject $1 select $2 dump $3");
        List<String> lArgs = new ArrayList<>();
        lArgs.add(objectId);
        lArgs.add("access["+lCollectionContentProxyRelId +"|" + AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP + "]");
        lArgs.add("^");
        MQLCommand lMql = new MQLCommand();
        if (!lMql.executeCommand(iContext, cmdMQL.toString(), lArgs)) {
            if (iContext.isTransactionActive()) iContext.abort();
            throw new SharingException("Error.Internal", lMql.getError());
        }
        List<String> lAccessesArray = Arrays.asList(lMql.getResult().replaceAll("\n", "").split("\\^"));

        if (lAccessesArray.size() > 0 && !lAccessesArray.get(0).equals("")) {
            cmdMQL = new StringBuilder("mod businessobject $1 remove access bus $2 for $3");
            lArgs = new ArrayList<>();
            lArgs.add(objectId);
            lArgs.add(collectionContentProxyId);
            lArgs.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);
            lMql = new MQLCommand();
            if (!lMql.executeCommand(iContext, cmdMQL.toString(), lArgs)) {
                if (iContext.isTransactionActive()) iContext.abort();
                throw new SharingException("Error.Internal", lMql.getError());
            }
        }
    }

    private void addIOVToObject(Context iContext, String objectId, String lCollectionContentProxyId) throws Exception {
        StringBuilder cmdMQL = new StringBuilder("mod businessobject $1 add access businessobject $2 for $3 as all");
        List<String> lArgs = new ArrayList<>();
        lArgs.add(objectId);
        lArgs.add(lCollectionContentProxyId);
        lArgs.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);
        MQLCommand lMql = new MQLCommand();
        if (!lMql.executeCommand(iContext, cmdMQL.toString(), lArgs)) {
            if (iContext.isTransactionActive()) iContext.abort();
            throw new SharingException("Error.Internal", lMql.getError());
        }
    }

    private boolean isCollectionContentManageable(Context iContext, String iCollectionId) throws Exception {
        List<String> lObjectIds = new ArrayList<>();
        lObjectIds.add(iCollectionId);
        List<EAccessRight> lAccessRights = getAccessRightsNavigationServices().getSharingAccess(iContext, lObjectIds);
        if(lAccessRights.get(0).toInt() >= EAccessRight.edit.toInt()) return true;
        return false;
    }

}
