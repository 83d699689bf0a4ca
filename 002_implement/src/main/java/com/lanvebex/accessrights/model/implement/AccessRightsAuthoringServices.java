package com.lanvebex.accessrights.model.implement;

import com.lanvebex.accessrights.model.itf.EAccessRight;
import com.lanvebex.accessrights.model.itf.IAccessRightsAuthoringServices;
import com.lanvebex.accessrights.model.itf.IServicesBase;
import com.lanvebex.accessrights.model.itf.ServicesBaseProvider;
import com.lanvebex.i3dx.log.I3DXAuditLog;
import com.lanvebex.i3dx.pno.group.GroupProxyService;
import com.lanvebex.i3dx.pno.sharing.ISharingServices;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import jakarta.servlet.http.HttpSession;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.MQLCommand;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringItr;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The <code>AccessRightsAuthoringServices</code> gathers Authoring services
 * offered by AccessRightsServices implementations
 *
 */
public class AccessRightsAuthoringServices extends AccessRightsNavigationServices implements IAccessRightsAuthoringServices, ISharingServices {
    
    private static XLogger _logger = XLoggerFactory.getXLogger(AccessRightsAuthoringServices.class);

    private static final XLogger LOGGER_AUDIT = XLoggerFactory.getXLogger("i3DXAuditLog");

    private HttpSession httpSession;

    /**
     * Default constructor
     */
    public AccessRightsAuthoringServices() {
    }

    /**
     * Constructor
     * 
     * @param httpSession
     */
    public AccessRightsAuthoringServices(HttpSession httpSession) {
        this.httpSession = httpSession;
    }

    /**
     * 
     * @see IAccessRightsAuthoringServices< com.lanvebex.accessrights.model.implement.AccessRightsAuthoringServices >#shareCollectionContent(matrix.db.Context,
     *      java.lang.String, java.util.List, com.lanvebex.accessrights.model.itf.EAccessRight)
     */
    
    public void shareCollectionContent(Context context, String collectionPID, List<String> targetPIDs, EAccessRight accessRight) throws Exception {
        IServicesBase oServicesBase = null;

        if (EAccessRight.none == accessRight) {

            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", "Please user revoke instead");
        }

        oServicesBase = ServicesBaseProvider.getServicesBaseServices();

        List<EAccessRight> currentAccessRights = new ArrayList<EAccessRight>();
        currentAccessRights.add(EAccessRight.none);
        if (isObjectManageable(context, collectionPID, accessRight, currentAccessRights)) {
            List<String> relSelects = new ArrayList<String>();
            String strRelId = "from[Collection Sharing Access].physicalid";
            relSelects.add(strRelId);

            List<Map<String, Object>> sharingAttrValues = getCollectionSharingValues(context, collectionPID, targetPIDs, relSelects);

            for (int i = 0; i < targetPIDs.size(); i++) {
                String targetPID = targetPIDs.get(i);
                Map<String, Object> sharingValue = sharingAttrValues.get(i);
                if (null == sharingValue) {
                    Map<String, Object> attributeValues = new HashMap<String, Object>();
                    attributeValues.put("Content Access", accessRight.toString());
                    attributeValues.put("Access", accessRight.toString());
                    if (currentAccessRights.get(0) == EAccessRight.read_share) {
                        ContextUtil.pushContext(context);
                        try {
                            oServicesBase.createRelationship(context, "Collection Sharing Access", collectionPID, targetPID, null/*
                                                                                                                              * BusinessInterface
                                                                                                                              */, null /*
                                                                                                                               * BusinessInterface
                                                                                                                               */, attributeValues);
                        } catch (Exception e) {
                            ContextUtil.popContext(context);
                            if (context.isTransactionActive()) {
                                context.abort();
                            }
                            throw e;
                        }

                        ContextUtil.popContext(context);
                    } else {
                        oServicesBase.createRelationship(context, "Collection Sharing Access", collectionPID, targetPID, null/*
                                                                                                                                  * BusinessInterface
                                                                                                                                  */, null /*
                                                                                                                                   * BusinessInterface
                                                                                                                                   */, attributeValues);
                    }

                    addOwnership(context, collectionPID, targetPID, accessRight);
                } else {
                    Map<String, Object> attributeValues = new HashMap<String, Object>();
                    attributeValues.put("Content Access", accessRight.toString());
                    attributeValues.put("Access", accessRight.toString());

                    oServicesBase.modifyRelationshipAttributeValues(context, (String) sharingValue.get(strRelId), attributeValues);

                    _logger.trace("Share CollectionContent Trace: Collection PID {}", collectionPID);
                    addOwnership(context, collectionPID, targetPID, accessRight);
                }

            }
        } else {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.NotAllowedToManageCollection", new String[] { collectionPID },
                    "");

        }
        _logger.trace("End");

    }

    /**
     * 
     * @see IAccessRightsAuthoringServices< com.lanvebex.accessrights.model.implement.AccessRightsAuthoringServices >#unshareCollectionContent(matrix.db.Context,
     *      java.lang.String, java.util.List)
     */
    
    public void unshareCollectionContent(Context context, String collectionPID, List<String> targetPIDs) throws Exception {

        _logger.trace("Start");

        String executingUserPID = getPersonPhysicalID(context, context.getUser());

        List<EAccessRight> currentAccessRights = new ArrayList<EAccessRight>();
        currentAccessRights.add(EAccessRight.none);

        if (isObjectManageable(context, collectionPID, currentAccessRights)) {
            unshareCollectionContentProcessing(context, collectionPID, targetPIDs, currentAccessRights.get(0));
        } else {
            if (targetPIDs.contains(executingUserPID) && targetPIDs.size() == 1) {
                unshareCollectionContentSelf(context, collectionPID, targetPIDs);
            } else {
                if (context.isTransactionActive()) {
                    context.abort();
                }
                throw new SharingException("Error.NotAllowedToManageCollection", new String[] { collectionPID },
                        "");
            }
        }

        _logger.trace("End");
    }

    public void shareCollection(Context context, String collectionPID, List<String> targetPIDs, EAccessRight accessRight) throws Exception {

        _logger.trace("Start");
        IServicesBase oServicesBase = null;

        if (EAccessRight.none == accessRight) {

            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", "Please user revoke instead");
        }
        List<EAccessRight> currentAccessRights = new ArrayList<EAccessRight>();
        currentAccessRights.add(EAccessRight.none);
        if (isObjectManageable(context, collectionPID, accessRight, currentAccessRights)) {

            List<String> relSelects = new ArrayList<String>();
            String strRelId = "from[Collection Sharing Access].physicalid";
            relSelects.add(strRelId);
            List<Map<String, Object>> sharingAttrValues = getCollectionSharingValues(context, collectionPID, targetPIDs, relSelects);

            oServicesBase = ServicesBaseProvider.getServicesBaseServices();

            for (int i = 0; i < targetPIDs.size(); i++) {
                String targetPID = targetPIDs.get(i);
                Map<String, Object> sharingValue = sharingAttrValues.get(i);

                Map<String, Object> attributeValues = new HashMap<String, Object>();
                attributeValues.put("Access", accessRight.toString());
                attributeValues.put("Content Access", accessRight.toString());

                if (null == sharingValue) {

                    if (currentAccessRights.get(0) == EAccessRight.read_share) {
                        ContextUtil.pushContext(context);
                        try {

                            oServicesBase.createRelationship(context, "Collection Sharing Access", collectionPID, targetPID, null/*
                                                                                                                              * BusinessInterface
                                                                                                                              */, null /*
                                                                                                                               * BusinessInterface
                                                                                                                               */, attributeValues);

                        } catch (Exception e) {
                            ContextUtil.popContext(context);
                            if (context.isTransactionActive()) {
                                context.abort();
                            }
                            throw e;
                        }
                        ContextUtil.popContext(context);

                    } else {
                        oServicesBase.createRelationship(context, "Collection Sharing Access", collectionPID, targetPID, null/*
                                                                                                                                  * BusinessInterface
                                                                                                                                  */, null /*
                                                                                                                                   * BusinessInterface
                                                                                                                                   */, attributeValues);

                    }

                } else {
                    oServicesBase.modifyRelationshipAttributeValues(context, (String) sharingValue.get(strRelId), attributeValues);
                }
                addOwnership(context, collectionPID, targetPID, accessRight);
                _logger.trace("Share Collection Trace: Collection PID {}", collectionPID);
            }
        } else {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.NotAllowedToManageCollection", new String[] { collectionPID },
                    "");

        }

        _logger.trace("End");

    }

    /*
     * (non-Javadoc)
     * @see IAccessRightsAuthoringServices#unshareCollection
     * (matrix.db.Context, java.lang.String, java.util.List)
     */
    
    public void unshareCollection(Context context, String collectionPID, List<String> targetPIDs) throws Exception {

        _logger.trace("Start");

        String executingUserPID = getPersonPhysicalID(context, context.getUser());
        List<EAccessRight> currentAccessRights = new ArrayList<EAccessRight>();
        currentAccessRights.add(EAccessRight.none);
        if (isObjectManageable(context, collectionPID, currentAccessRights)) {
            unshareCollectionProcessing(context, collectionPID, targetPIDs, currentAccessRights.get(0));
        } else {
            if (targetPIDs.contains(executingUserPID) && targetPIDs.size() == 1) {
                unshareCollectionSelf(context, collectionPID, targetPIDs);
            } else {
                if (context.isTransactionActive()) {
                    context.abort();
                }
                throw new SharingException("Error.NotAllowedToManageCollection", new String[] { collectionPID },
                        "");
            }
        }

        _logger.trace("End");
    }

    /**
     * 
     * @see IAccessRightsAuthoringServices< com.lanvebex.accessrights.model.implement.AccessRightsAuthoringServices >#shareObject(matrix.db.Context,
     *      java.lang.String, java.util.List, com.lanvebex.accessrights.model.itf.EAccessRight)
     */
    
    public void shareObject(Context context, String objectPID, List<String> targetPIDs, EAccessRight accessRight) throws Exception {

        _logger.trace("Start");
        IServicesBase oServicesBase = null;

        if (EAccessRight.none == accessRight) {

            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", "Please user revoke instead");
        }
        List<EAccessRight> currentAccessRights = new ArrayList<EAccessRight>();
        currentAccessRights.add(EAccessRight.none);
        if (isObjectManageable(context, objectPID, accessRight, currentAccessRights)) {
            if (!currentAccessRights.isEmpty()) {
                System.out.println("length:" + currentAccessRights.size() + "value:" + currentAccessRights.get(0));
            }
            List<String> relSelects = new ArrayList<String>();
            String strRelId = "from[Sharing Access].physicalid";
            relSelects.add(strRelId);
            String strTargetPID = "from[Sharing Access].to.physicalid";
            relSelects.add(strTargetPID);
            relSelects.add("type");

            Map<String, Object> busValues = getBusinessObjectAttributeValues(context, objectPID, relSelects);
            if (busValues.get("type").equals("Collection")) {
                if (context.isTransactionActive()) {
                    context.abort();
                }
                throw new SharingException("Error.Internal", "Collection cannot contain other collection");

            }
            List<String> sharingIds = new ArrayList<String>();
            List<String> targetIds = new ArrayList<String>();

            String strSharingIds = (String) busValues.get(strRelId);
            if (!strSharingIds.equals("")) {
                sharingIds = Arrays.asList(strSharingIds.split("\u0007"));
                strSharingIds = (String) busValues.get(strTargetPID);
                targetIds = Arrays.asList(strSharingIds.split("\u0007"));
            }

            oServicesBase = ServicesBaseProvider.getServicesBaseServices();

            for (int i = 0; i < targetPIDs.size(); i++) {
                String targetPID = targetPIDs.get(i);
                int index = targetIds.indexOf(targetPID);

                if (index == -1) {
                    Map<String, Object> attributeValues = new HashMap<String, Object>();
                    attributeValues.put("Access", accessRight.toString());

                    if (currentAccessRights.get(0) == EAccessRight.read_share) {
                        ContextUtil.pushContext(context);
                        try {
                            oServicesBase.createRelationship(context, "Sharing Access", objectPID, targetPID, null/*
                                                                                                                              * BusinessInterface
                                                                                                                              */, null /*
                                                                                                                               * BusinessInterface
                                                                                                                               */, attributeValues);
                        } catch (Exception e) {
                            ContextUtil.popContext(context);
                            if (context.isTransactionActive()) {
                                context.abort();
                            }
                            throw e;
                        }
                        ContextUtil.popContext(context);
                    } else {
                        oServicesBase.createRelationship(context, "Sharing Access", objectPID, targetPID, null/*
                                                                                                                                  * BusinessInterface
                                                                                                                                  */, null /*
                                                                                                                                   * BusinessInterface
                                                                                                                                   */, attributeValues);
                    }

                    addOwnership(context, objectPID, targetPID, accessRight);
                } else {
                    Map<String, Object> attributeValues = new HashMap<String, Object>();
                    attributeValues.put("Access", accessRight.toString());

                    oServicesBase.modifyRelationshipAttributeValues(context, sharingIds.get(index), attributeValues);

                    addOwnership(context, objectPID, targetPID, accessRight);
                }
            }
        } else {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.NotAllowedToManageObject", new String[] { objectPID }, "");

        }

        _logger.trace("End");

    }

    /**
     * 
     * @see IAccessRightsAuthoringServices< com.lanvebex.accessrights.model.implement.AccessRightsAuthoringServices >#unshareObject(matrix.db.Context,
     *      java.lang.String, java.util.List)
     * 
     */
    
    public void unshareObject(Context context, String objectPID, List<String> targetPIDs) throws Exception {

        _logger.trace("Start");

        String executingUserPID = getPersonPhysicalID(context, context.getUser());
        List<EAccessRight> currentAccessRights = new ArrayList<EAccessRight>();
        currentAccessRights.add(EAccessRight.none);

        if (isObjectManageable(context, objectPID, currentAccessRights)) {
            unshareObjectProcessing(context, objectPID, targetPIDs, currentAccessRights.get(0));
        } else {
            if (targetPIDs.contains(executingUserPID) && targetPIDs.size() == 1) {
                _logger.trace("Unshare Condition 2 START");
                unshareObjectSelf(context, objectPID, targetPIDs);
                _logger.trace("Unshare Condition 2 END");

            } else {
                if (context.isTransactionActive()) {
                    context.abort();
                }
                throw new SharingException("Error.NotAllowedToManageObject", new String[] { objectPID }, "");
            }
        }

        _logger.trace("End");

    }

    /**
     * Allow Member to revoke access that was provided to them
     * 
     * @param context
     * @param collectionPID
     * @param targetPIDs
     * @throws Exception
     */
    private void unshareCollectionContentSelf(Context context, String collectionPID, List<String> targetPIDs) throws Exception {
        _logger.trace("Start: unshare collection content self");

        _logger.trace("Context INIT: " + context.getUser());
        ContextUtil.pushContext(context);
        _logger.trace("Context PUSH: " + context.getUser());
        try {
            unshareCollectionContentProcessing(context, collectionPID, targetPIDs, null);
        } catch (Exception e) {
            ContextUtil.popContext(context);
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw e;
        }
        ContextUtil.popContext(context);
        _logger.trace("Context POP: " + context.getUser());

        _logger.trace("End: unshare collection content self");
    }

    /**
     * Allow Member to revoke access that was provided to them
     * 
     * @param context
     * @param collectionPID
     * @param targetPIDs
     * @throws Exception
     */
    private void unshareCollectionSelf(Context context, String collectionPID, List<String> targetPIDs) throws Exception {
        _logger.trace("Start: unshare collection self");

        _logger.trace("Context INIT: " + context.getUser());
        ContextUtil.pushContext(context);
        _logger.trace("Context PUSH: " + context.getUser());
        try {
            unshareCollectionProcessing(context, collectionPID, targetPIDs, null);
        } catch (Exception e) {
            ContextUtil.popContext(context);
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw e;
        }
        ContextUtil.popContext(context);
        _logger.trace("Context POP: " + context.getUser());

        _logger.trace("End: unshare collection self");
    }

    /**
     * Allow Member to revoke access that was provided to them
     * 
     * @param context
     * @param objectPID
     * @param targetPIDs
     * @throws Exception
     */

    private void unshareObjectSelf(Context context, String objectPID, List<String> targetPIDs) throws Exception {
        _logger.trace("Start");

        _logger.trace("Context INIT: " + context.getUser());
        ContextUtil.pushContext(context);
        _logger.trace("Context PUSH: " + context.getUser());
        try {
            unshareObjectProcessing(context, objectPID, targetPIDs, null);
        } catch (Exception e) {
            ContextUtil.popContext(context);
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw e;
        }
        ContextUtil.popContext(context);
        _logger.trace("Context POP: " + context.getUser());

    }

    /**
     * @param context
     * @param collectionPID
     * @param targetPIDs
     * @param accessRight
     * @throws Exception
     */
    private void unshareCollectionContentProcessing(Context context, String collectionPID, List<String> targetPIDs, EAccessRight accessRight)
            throws Exception {

        _logger.trace("Start: Unshare Collection Content");
        List<String> relSelects = new ArrayList<String>();
        String strRelId = "from[Collection Sharing Access].physicalid";
        relSelects.add(strRelId);
        List<Map<String, Object>> sharingAttrValues = getCollectionSharingValues(context, collectionPID, targetPIDs, relSelects);

        IServicesBase oServicesBase = ServicesBaseProvider.getServicesBaseServices();

        for (int i = 0; i < sharingAttrValues.size(); i++) {
            Map<String, Object> sharingValue = sharingAttrValues.get(i);
            if (null != sharingValue) {
                String relPID = (String) sharingValue.get(strRelId);
                String targetPID = targetPIDs.get(i);
                if (accessRight == EAccessRight.read_share) {
                    ContextUtil.pushContext(context);
                    try {
                        oServicesBase.deleteRelationship(context, relPID);
                        removeOwnership(context, collectionPID, targetPID);
                    } catch (Exception e) {
                        ContextUtil.popContext(context);
                        if (context.isTransactionActive()) {
                            context.abort();
                        }
                        throw e;
                    }
                    ContextUtil.popContext(context);
                } else {
                    oServicesBase.deleteRelationship(context, relPID);
                    removeOwnership(context, collectionPID, targetPID);

                }
            }

        }
        _logger.trace("End: Unshare Collection Content");
    }

    /**
     * @param context
     * @param collectionPID
     * @param targetPIDs
     * @param accessRight
     * @throws Exception
     */
    private void unshareCollectionProcessing(Context context, String collectionPID, List<String> targetPIDs, EAccessRight accessRight)
            throws Exception {

        _logger.trace("Start: Unshare Collection ");

        List<String> relSelects = new ArrayList<String>();
        String strRelId = "from[Collection Sharing Access].physicalid";
        relSelects.add(strRelId);
        List<Map<String, Object>> sharingAttrValues = getCollectionSharingValues(context, collectionPID, targetPIDs, relSelects);
        IServicesBase oServicesBase = ServicesBaseProvider.getServicesBaseServices();

        for (int i = 0; i < sharingAttrValues.size(); i++) {
            Map<String, Object> sharingValue = sharingAttrValues.get(i);
            if (null != sharingValue) {
                String relPID = (String) sharingValue.get(strRelId);
                String targetPID = targetPIDs.get(i);
                if (accessRight == EAccessRight.read_share) {
                    ContextUtil.pushContext(context);
                    try {
                        oServicesBase.deleteRelationship(context, relPID);
                        removeOwnership(context, collectionPID, targetPID);
                    } catch (Exception e) {
                        ContextUtil.popContext(context);
                        if (context.isTransactionActive()) {
                            context.abort();
                        }
                        throw e;
                    }
                    ContextUtil.popContext(context);
                } else {
                    oServicesBase.deleteRelationship(context, relPID);
                    removeOwnership(context, collectionPID, targetPID);

                }
            }

        }

        _logger.trace("End: Unshare Collection Content");
    }

    /**
     * @param context
     * @param objectPID
     * @param targetPIDs
     * @param accessRight
     * @throws Exception
     */
    private void unshareObjectProcessing(Context context, String objectPID, List<String> targetPIDs, EAccessRight accessRight)
            throws Exception {

        _logger.trace("Start: Unshare Object");
        List<String> relSelects = new ArrayList<String>();
        String strRelId = "from[Sharing Access].physicalid";
        relSelects.add(strRelId);
        String strTargetPID = "from[Sharing Access].to.physicalid";
        relSelects.add(strTargetPID);

        Map<String, Object> busValues = getBusinessObjectAttributeValues(context, objectPID, relSelects);

        List<String> sharingIds = new ArrayList<String>();
        List<String> targetIds = new ArrayList<String>();

        String strSharingIds = (String) busValues.get(strRelId);
        if (!strSharingIds.equals("")) {
            sharingIds = Arrays.asList(strSharingIds.split("\u0007"));
        }

        strSharingIds = (String) busValues.get(strTargetPID);
        if (!strSharingIds.equals("")) {
            targetIds = Arrays.asList(strSharingIds.split("\u0007"));
        }

        IServicesBase oServicesBase = ServicesBaseProvider.getServicesBaseServices();

        for (int i = 0; i < targetPIDs.size(); i++) {
            String targetPID = targetPIDs.get(i);
            int index = targetIds.indexOf(targetPID);

            if (index != -1) {
                if (accessRight == EAccessRight.read_share) {
                    ContextUtil.pushContext(context);
                    try {
                        oServicesBase.deleteRelationship(context, sharingIds.get(index));
                        removeOwnership(context, objectPID, targetPID);
                    } catch (Exception e) {
                        ContextUtil.popContext(context);
                        if (context.isTransactionActive()) {
                            context.abort();
                        }
                        throw e;
                    }
                    ContextUtil.popContext(context);
                } else {
                    oServicesBase.deleteRelationship(context, sharingIds.get(index));
                    removeOwnership(context, objectPID, targetPID);

                }
            }

        }

        _logger.trace("End: Unshare Object");
    }

    /**
     * @param context
     * @param objectPID
     * @param personPID
     * @param accessRight
     * @throws Exception
     */
    private void addOwnership(Context context, String objectPID, String personPID, EAccessRight accessRight)
            throws Exception {

        String personName = getPersonName(context, personPID);
        String ownershipName = personName + "_PRJ";

        // Check if ownership already exists. If it exists, remove it

        StringBuilder command = new StringBuilder("print bus $1 select $2 dump $3");
        List<String> args = new ArrayList<String>();
        args.add(objectPID);
        args.add("ownership[*|" + ownershipName + "|" + AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP + "]");
        args.add("^");

        MQLCommand mql = new MQLCommand();
        if (!mql.executeCommand(context, command.toString(), args)) {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", mql.getError());
        }
        List<String> selectResult = Arrays.asList(mql.getResult().replaceAll("\n", "").split("\\^"));
        if (selectResult.size() > 0 && !(selectResult.get(0).equals(""))) {
            command = new StringBuilder("modify businessobject $1 remove ownership $2 $3 for $4");
            args = new ArrayList<String>();
            args.add(objectPID);
            args.add("-");
            args.add(ownershipName);
            args.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);
            mql = new MQLCommand();
            if (!mql.executeCommand(context, command.toString(), args)) {
                if (context.isTransactionActive()) {
                    context.abort();
                }
                throw new SharingException("Error.Internal", mql.getError());
            }
        }

        StringBuilder strAccess = new StringBuilder();
        command = new StringBuilder("modify businessobject $1 add ownership $2 $3 for $4 as ");

        List<String> kernelAccesses = convertToKernelAccesses(accessRight);

        int i = 5;
        boolean first = true;
        for (String kernelAccess : kernelAccesses) {
            if (!first) {
                strAccess.append(",");
                command.append(",");
            }
            strAccess.append(kernelAccess);
            command.append("$" + i);
            i++;
            first = false;
        }
        args = new ArrayList<String>();
        args.add(objectPID);
        args.add("-");
        args.add(ownershipName);
        args.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);

        for (String kernelAccess : kernelAccesses) {
            args.add(kernelAccess);
        }
        mql = new MQLCommand();

        if (!mql.executeCommand(context, command.toString(), args)) {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", mql.getError());
        }

        if (LOGGER_AUDIT.isInfoEnabled()) {
            I3DXAuditLog.logEvent("SHARING", Stream.of(
                    new AbstractMap.SimpleEntry<>("appliesTo_id", objectPID),
                    new AbstractMap.SimpleEntry<>("sharedWith_id", personName),
                    new AbstractMap.SimpleEntry<>("sharedWith_type", "Person"),
                    new AbstractMap.SimpleEntry<>("accessRights", strAccess.toString()))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
        }
    }

    private String getGroupName(Context context, String groupPID) throws Exception {
        return getPersonName(context, groupPID);
    }

    /**
     * @param context
     * @param objectPID
     * @param groupPID
     * @param accessRight
     * @throws Exception
     */
    private void addOwnershipForGroups(Context context, String objectPID, String groupPID, EAccessRight accessRight)
            throws Exception {

        String groupName = getGroupName(context, groupPID);
        String ownershipName = groupName;

        StringBuilder command = new StringBuilder("print bus $1 select $2 dump $3");
        List<String> args = new ArrayList<String>();
        args.add(objectPID);
        args.add("ownership[*|" + ownershipName + "|" + AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP + "]");
        args.add("^");

        MQLCommand mql = new MQLCommand();
        if (!mql.executeCommand(context, command.toString(), args)) {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", mql.getError());
        }

        List<String> selectResult = Arrays.asList(mql.getResult().replaceAll("\n", "").split("\\^"));
        if (selectResult.size() > 0 && !(selectResult.get(0).equals(""))) {
            command = new StringBuilder("modify businessobject $1 remove ownership $2 $3 for $4");
            args = new ArrayList<String>();
            args.add(objectPID);
            args.add("-");
            args.add(ownershipName);
            args.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);
            mql = new MQLCommand();
            if (!mql.executeCommand(context, command.toString(), args)) {
                if (context.isTransactionActive()) {
                    context.abort();
                }
                throw new SharingException("Error.Internal", mql.getError());
            }
        }

        StringBuilder strAccess = new StringBuilder();
        command = new StringBuilder("modify businessobject $1 add ownership $2 $3 for $4 as ");

        List<String> kernelAccesses = convertToKernelAccesses(accessRight);

        int i = 5;
        boolean first = true;
        for (String kernelAccess : kernelAccesses) {
            if (!first) {
                strAccess.append(",");
                command.append(",");
            }
            strAccess.append(kernelAccess);
            command.append("$" + i);
            i++;
            first = false;
        }
        args = new ArrayList<String>();
        args.add(objectPID);
        args.add("-");
        args.add(ownershipName);
        args.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);

        for (String kernelAccess : kernelAccesses) {
            args.add(kernelAccess);
        }
        mql = new MQLCommand();

        if (!mql.executeCommand(context, command.toString(), args)) {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", mql.getError());
        }
        if (LOGGER_AUDIT.isInfoEnabled()) {
            I3DXAuditLog.logEvent("SHARING", Stream.of(
                    new AbstractMap.SimpleEntry<>("appliesTo_id", objectPID),
                    new AbstractMap.SimpleEntry<>("sharedWith_id", groupName),
                    new AbstractMap.SimpleEntry<>("sharedWith_type", "Group"),
                    new AbstractMap.SimpleEntry<>("accessRights", strAccess.toString()))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
        }
    }

    /**
     * @param context
     * @param objectPID
     * @param personPID
     * @throws Exception
     */
    private void removeOwnership(Context context, String objectPID, String personPID)
            throws Exception { 
        String personName = getPersonName(context, personPID);
        String ownershipName = personName + "_PRJ";

        StringBuilder command = new StringBuilder("print businessobject $1 select $2 dump $3");
        List<String> args = new ArrayList<String>();
        args.add(objectPID);
        args.add("ownership[*|" + ownershipName + "|" + AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP + "]");
        args.add("^");

        MQLCommand mql = new MQLCommand();
        if (!mql.executeCommand(context, command.toString(), args)) {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", mql.getError());
        }

        List<String> selectResult = Arrays.asList(mql.getResult().replaceAll("\n", "").split("\\^"));
        if (selectResult.size() > 0 && !(selectResult.get(0).equals(""))) {
            command = new StringBuilder("mod businessobject $1 remove ownership $2 $3 for $4");
            args = new ArrayList<String>();
            args.add(objectPID);
            args.add("-");
            args.add(ownershipName);
            args.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);
            mql = new MQLCommand();

            if (!mql.executeCommand(context, command.toString(), args)) {
                if (context.isTransactionActive()) {
                    context.abort();
                }
                throw new SharingException("Error.Internal", mql.getError());
            }
            if (LOGGER_AUDIT.isInfoEnabled()) {
                I3DXAuditLog.logEvent("UNSHARING", Stream.of(
                        new AbstractMap.SimpleEntry<>("appliesTo_id", objectPID),
                        new AbstractMap.SimpleEntry<>("sharedWith_id", personName),
                        new AbstractMap.SimpleEntry<>("sharedWith_type", "Person"))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
            }
        }
    }

    /**
     * @param context
     * @param objectPID
     * @param groupPID
     * @throws Exception
     */
    private void removeOwnershipForGroup(Context context, String objectPID, String groupPID)
            throws Exception { 
        String groupName = getGroupName(context, groupPID);
        String ownershipName = groupName;

        StringBuilder command = new StringBuilder("print businessobject $1 select $2 dump $3");
        List<String> args = new ArrayList<String>();
        args.add(objectPID);
        args.add("ownership[*|" + ownershipName + "|" + AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP + "]");
        args.add("^");

        MQLCommand mql = new MQLCommand();
        if (!mql.executeCommand(context, command.toString(), args)) {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", mql.getError());
        }

        List<String> selectResult = Arrays.asList(mql.getResult().replaceAll("\n", "").split("\\^"));
        if (selectResult.size() > 0 && !(selectResult.get(0).equals(""))) {
            command = new StringBuilder("mod businessobject $1 remove ownership $2 $3 for $4");
            args = new ArrayList<String>();
            args.add(objectPID);
            args.add("-");
            args.add(ownershipName);
            args.add(AccessRightsConstants.COMMENT_COLLECTION_OWNERSHIP);
            mql = new MQLCommand();

            if (!mql.executeCommand(context, command.toString(), args)) {
                if (context.isTransactionActive()) {
                    context.abort();
                }
                throw new SharingException("Error.Internal", mql.getError());
            }
            if (LOGGER_AUDIT.isInfoEnabled()) {
                I3DXAuditLog.logEvent("UNSHARING", Stream.of(
                        new AbstractMap.SimpleEntry<>("appliesTo_id", objectPID),
                        new AbstractMap.SimpleEntry<>("sharedWith_id", groupName),
                        new AbstractMap.SimpleEntry<>("sharedWith_type", "Group"))
                        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
            }
        }

    }

    private List<Map<String, Object>> getCollectionSharingValues(Context context, String collectionPID, List<String> targetPIDs, List<String> relSelects)
            throws Exception {

        List<Map<String, Object>> oRetList = new ArrayList<Map<String, Object>>();

        List<String> collectionBusSelect = new ArrayList<String>();
        collectionBusSelect.addAll(relSelects);

        String strTargetPID = "from[Collection Sharing Access].to.physicalid";
        collectionBusSelect.add(strTargetPID);

        Map<String, Object> busValues = getBusinessObjectAttributeValues(context, collectionPID, collectionBusSelect);

        String strTargetIds = (String) busValues.get(strTargetPID);

        List<String> targetIdList = new ArrayList<String>();
        Map<String, List<String>> attributeValues = new HashMap<String, List<String>>();

        if (!strTargetIds.equals("")) {
            targetIdList = Arrays.asList(strTargetIds.split("\u0007"));

            for (String relSelect : relSelects) {
                attributeValues.put(relSelect, Arrays.asList(((String) busValues.get(relSelect)).split("\u0007")));
            }
        }

        for (String targetPID : targetPIDs) {

            int index = targetIdList.indexOf(targetPID);

            if (index != -1) {
                Map<String, Object> oCurrentMap = new HashMap<String, Object>();
                oCurrentMap.put(strTargetPID, targetPID);
                for (int i = 0; i < relSelects.size(); i++) {
                    oCurrentMap.put(relSelects.get(i), attributeValues.get(relSelects.get(i)).get(index));
                }

                oRetList.add(oCurrentMap);
            } else {
                oRetList.add(null);
            }
        }

        return oRetList;
    }

    /**
     * This method shares a given access right on objectId with given groups identified by their urls
     * 
     * @see com.lanvebex.accessrights.model.itf.IAccessRightsAuthoringServices<com.lanvebex.accessrights.model.implement.AccessRightsAuthoringServices>#shareObjectWithGroups(matrix.db.Context,
     *      java.lang.String, java.util.List, com.lanvebex.accessrights.model.itf.EAccessRight)
     */

    
    public void shareObjectWithGroups(Context context, String objectId, List<String> groupUrls, EAccessRight accessRight) throws Exception {
        _logger.trace("Start");

        if (objectId == null || objectId.isEmpty()) {
            return;
        }
        if (groupUrls == null || groupUrls.isEmpty()) {
            return;
        }
        List<String> processedGroupURLs = getRDFCompatibleGroupURI(groupUrls);

        if (accessRight.toInt() == EAccessRight.none.toInt()) {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.Internal", "Please user revoke instead");
        }

        List<EAccessRight> currentAccessRights = new ArrayList<EAccessRight>();
        currentAccessRights.add(EAccessRight.none);
        
        if (!isObjectManageable(context, objectId, accessRight, currentAccessRights)) {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.NotAllowedToManageObject", new String[] { objectId }, "");
        }        
        try {
            List<String> invalidGroupUrls = new ArrayList<String>();
            for (String groupUrl : processedGroupURLs) {
                if (!doesGroupExist(context, groupUrl) && !invalidGroupUrls.contains(groupUrl)) {
                    invalidGroupUrls.add(groupUrl);
                }
            }
            if (invalidGroupUrls.size() > 0) {
                GroupProxyService instance = new GroupProxyService();
                instance.setUGServiceUrl(null);

                instance.prepareClientParams(0, null, null);
                instance.createGroupProxies(context, invalidGroupUrls.toArray(new String[invalidGroupUrls.size()]), httpSession);
            }
        } catch (Exception e) {
            throw new SharingException("Error.Internal", "Failed to prepare definition for Groups");
        }
        /* Select Information Start */

        StringList sbSelectTypeStmts = new StringList();
        String strTargetGroupPhysicalIdSelect = "physicalid";
        String strTargetGroupUrlSelect = AccessRightsConstants.ATTRIBUTE_GROUP_URI;
        String strTargetRelIdSelect = "physicalid";
        sbSelectTypeStmts.addElement(strTargetGroupPhysicalIdSelect);
        sbSelectTypeStmts.add(strTargetGroupUrlSelect);

        BusinessObject businessObject = new BusinessObject(objectId);

        businessObject.open(context);
        // Start the transaction
        boolean contextIsStartedInternally = false;

        if (!context.isTransactionActive()) {
            context.start(false);
            contextIsStartedInternally = true;
        }

        /*
         * Use Business Object Expansion Iterator and handle the return values
         */
        ExpansionIterator businessObjEI = businessObject.getExpansionIterator(context, "Sharing Access", AccessRightsConstants.TYPE_GROUP,
                sbSelectTypeStmts, new StringList(strTargetRelIdSelect), false, true, (short) 1, "", "", (short) 0, false, false, (short) 0);

        StringList oTargetIdList = new StringList();
        StringList oTargetUrlList = new StringList();
        StringList oRelIdList = new StringList();

        try {
            while (businessObjEI.hasNext()) {

                RelationshipWithSelect relGroup = businessObjEI.next();
                oRelIdList.addElement(relGroup.getSelectData(strTargetRelIdSelect));
                BusinessObjectWithSelect busGroupWithSelect = relGroup.getTarget();
                String groupUri = busGroupWithSelect.getSelectData(strTargetGroupUrlSelect);
                oTargetUrlList.addElement(groupUri);
                String groupPID = busGroupWithSelect.getSelectData(strTargetGroupPhysicalIdSelect);
                oTargetIdList.addElement(groupPID);
            }
        } finally {
            businessObjEI.close();
        }

        if (businessObject.isOpen()) {
            businessObject.close(context);
        }
        if (contextIsStartedInternally) {

            context.commit();
        }

        IServicesBase oServicesBase = ServicesBaseProvider.getServicesBaseServices();
        sbSelectTypeStmts.remove(strTargetGroupUrlSelect);

        for (int i = 0; i < processedGroupURLs.size(); i++) {
            String targetUrl = processedGroupURLs.get(i);
            int index = oTargetUrlList.indexOf(targetUrl);
            String groupPID = "";
            Map<String, Object> attributesMap = new HashMap<String, Object>();
            attributesMap.put("Access", accessRight.toString());
            if (index == -1) { /* No previous Sharing between this group exists, create a new one */

                Map<String, String> busAttributeValuesMap = getGroupAttributeValues(context, targetUrl, sbSelectTypeStmts.toList());
                groupPID = busAttributeValuesMap.get(strTargetGroupPhysicalIdSelect);

                if (null != groupPID && !groupPID.isEmpty()) {
                    if (currentAccessRights.get(0) == EAccessRight.read_share) {
                        ContextUtil.pushContext(context);
                        try {
                            oServicesBase.createRelationship(context, "Sharing Access", objectId, groupPID, null/*
                                                                                                                              * BusinessInterface
                                                                                                                              */, null /*
                                                                                                                               * BusinessInterface
                                                                                                                               */, attributesMap);
                            addOwnershipForGroups(context, objectId, groupPID, accessRight);
                        } catch (Exception e) {
                            if (context.isTransactionActive()) {
                                context.abort();
                            }
                            throw e;
                        } finally {
                            ContextUtil.popContext(context);
                        }
                    } else {
                        oServicesBase.createRelationship(context, "Sharing Access", objectId, groupPID, null/*
                                                                                                                                  * BusinessInterface
                                                                                                                                  */, null /*
                                                                                                                                   * BusinessInterface
                                                                                                                                   */, attributesMap);
                        addOwnershipForGroups(context, objectId, groupPID, accessRight);
                    }
                } else {
                    throw new SharingException("Error.Internal", "Failed to get the Group info");
                }
            } else { /* Previous relation exists, update the access right */
                groupPID = oTargetIdList.get(index);
                oServicesBase.modifyRelationshipAttributeValues(context, oRelIdList.get(index), attributesMap);
                addOwnershipForGroups(context, objectId, groupPID, accessRight);

            }

        }
        _logger.trace("End");
    }

    /** Removes the sharing between the given object and the given groups.
     * @see com.lanvebex.accessrights.model.itf.IAccessRightsAuthoringServices<com.lanvebex.accessrights.model.implement.AccessRightsAuthoringServices>#unshareObjectWithGroups(matrix.db.Context,
     *      java.lang.String, java.util.List)
     */
    
    public void unshareObjectWithGroups(Context context, String objectId, List<String> groupUrls) throws Exception {
        _logger.trace("Start");

        if (groupUrls == null || groupUrls.isEmpty()) {
            return;
        }
        List<String> processedGroupURLs = getRDFCompatibleGroupURI(groupUrls);

        List<EAccessRight> currentAccessRights = new ArrayList<EAccessRight>();
        currentAccessRights.add(EAccessRight.none);
        if (!isObjectManageable(context, objectId, currentAccessRights)) {
            if (context.isTransactionActive()) {
                context.abort();
            }
            throw new SharingException("Error.NotAllowedToManageObject", new String[] { objectId }, "");
        }

        /* Select Information Start */
        StringList groupSelectStmts = new StringList();
        String strTargetGroupPhysicalIdSelect = "physicalid";
        String strTargetGroupUrlSelect = AccessRightsConstants.ATTRIBUTE_GROUP_URI;
        String strTargetRelIdSelect = "physicalid";
        groupSelectStmts.add(strTargetGroupPhysicalIdSelect);
        groupSelectStmts.add(strTargetGroupUrlSelect);

        BusinessObject businessObject = new BusinessObject(objectId);

        businessObject.open(context);
        // Start the transaction
        boolean contextIsStartedInternally = false;

        if (!context.isTransactionActive()) {
            context.start(false);
            contextIsStartedInternally = true;
        }

        ExpansionIterator businessObjEI = businessObject.getExpansionIterator(context, "Sharing Access", AccessRightsConstants.TYPE_GROUP,
                groupSelectStmts, new StringList(strTargetRelIdSelect), false, true, (short) 1, "", "", (short) 0, false, false, (short) 0);

        StringList oTargetIdList = new StringList();
        StringList oTargetUrlList = new StringList();
        StringList oRelIdList = new StringList();

        try {
            while (businessObjEI.hasNext()) {
                RelationshipWithSelect relGroup = businessObjEI.next();
                oRelIdList.addElement(relGroup.getSelectData(strTargetRelIdSelect));
                BusinessObjectWithSelect busGroupWithSelect = relGroup.getTarget();
                String surl = busGroupWithSelect.getSelectData(strTargetGroupUrlSelect);
                oTargetUrlList.addElement(surl);
                String sid = busGroupWithSelect.getSelectData(strTargetGroupPhysicalIdSelect);
                oTargetIdList.addElement(sid);
            }
        } finally {
            businessObjEI.close();
        }

        if (businessObject.isOpen()) {
            businessObject.close(context);
        }
        if (contextIsStartedInternally) {

            context.commit();
        }

        IServicesBase oServicesBase = ServicesBaseProvider.getServicesBaseServices();

        for (int i = 0; i < processedGroupURLs.size(); i++) {
            String targetUrl = processedGroupURLs.get(i);
            int index = oTargetUrlList.indexOf(targetUrl);

            if (index != -1) {

                String groupPID = oTargetIdList.get(index);

                if (currentAccessRights.get(0) == EAccessRight.read_share) {
                    ContextUtil.pushContext(context);
                    try {
                        oServicesBase.deleteRelationship(context, oRelIdList.get(index));

                        removeOwnershipForGroup(context, objectId, groupPID);
                    } catch (Exception e) {
                        if (context.isTransactionActive()) {
                            context.abort();
                        }
                        throw e;
                    } finally {
                        ContextUtil.popContext(context);
                    }
                } else {
                    oServicesBase.deleteRelationship(context, oRelIdList.get(index));

                    removeOwnershipForGroup(context, objectId, groupPID);

                }
            }

        }
        _logger.trace("End");
    }

    /**
     * This method will get the converted Group URIs and this will be returned
     * 
     * @param groupUrls group Url List
     * @return List<String>
     */
    private static List<String> getRDFCompatibleGroupURI(List<String> groupUrls) throws Exception {

        List<String> processedGroupURLs = new ArrayList<String>();

        for (String groupUrl : groupUrls) {
            StringBuffer groupURL = new StringBuffer("<");
            if (!groupUrl.startsWith("<") && !groupUrl.endsWith(">")) {
                groupURL.append(groupUrl).append(">");
                processedGroupURLs.add(groupURL.toString());
            } else if (groupUrl.startsWith("<") && groupUrl.endsWith(">")) {
                processedGroupURLs.add(groupUrl);
            }
        }
        if (groupUrls.size() != processedGroupURLs.size()) {
            throw new Exception("Failed to process group URIs into RDF format");
        } else {
            return processedGroupURLs;
        }
    }

    /**
     * This method will return a Map of the specified Group Attributes of the group identified by the given group URI
     * 
     * @param context
     * @param strGroupID
     * @param strAttributeNames
     * @return Map<String,String>
     */
    protected Map<String, String> getGroupAttributeValues(Context context, String strGroupID, List<String> strAttributeNames) throws MatrixException, SharingException {

        Map<String, String> retMap = new HashMap<String, String>();

        String where = buildWhereClause(new StringList(strGroupID));

        if (where.indexOf("\\") >= 0 && !where.startsWith("escape ")) {
            where = "escape " + where;
        }

        List<Map<String, Object>> oRetMap = queryBusinessObject(context, AccessRightsConstants.TYPE_GROUP,
                "*", where, "*", strAttributeNames, (short) 0);
        if (oRetMap.size() == 1) {
            Map<String, Object> oValuesMap = oRetMap.get(0);
            for (String strAttribute : strAttributeNames) {
                retMap.put(strAttribute, (String) oValuesMap.get(strAttribute));
            }
        }

        return retMap;
    }

    private static StringList escapingTheURIs(StringList idList) {
        Iterator<String> itr = idList.iterator();
        int i = 0;
        StringList newIdList = new StringList();

        while (itr.hasNext()) {
            String strId = itr.next();
            StringBuffer strNewId = new StringBuffer(strId);

            String regx = "['\"]";
            Pattern ptn = Pattern.compile(regx);
            Matcher m = ptn.matcher(strId);

            if (m != null) {
                i = 0;
                while (m.find()) {
                    int pos = m.start();
                    if (pos < 0) {
                        break; /*---match not found---*/
                    }
                    strNewId.insert(pos + i, "\\");
                    i++;
                }
            }

            newIdList.addElement(strNewId.toString());
        }

        if (idList.size() == newIdList.size()) {
            return newIdList;
        } else {
            return null;
        }
    }

    /**
     * This method builds the where clause by aggregating the list of elements
     * 
     * @param idList - List of items to be aggregated
     * @return String - The where clause
     */
    public static String buildWhereClause(StringList idList) {
        StringList prefixedIDList = escapingTheURIs(idList);
        if (prefixedIDList != null) {
            idList = prefixedIDList;
        }
        String str = "(attribute[Group URI] matchlist const '' ',')";
        int count = 0;
        int pos = 39; // position of 2nd quote
        StringBuilder buffer = new StringBuilder(str);

        StringItr idItr = new StringItr(idList);

        while (idItr.next()) {
            String value = (String) idItr.obj();
            if (value == null) {
                continue;
            }
            value = value.trim();
            if (value.length() == 0 || value.equals("*")) {
                continue;
            } else if (value.indexOf(",") >= 0) {
                continue;
            }
            if (count > 0) {
                if ((count % 256) == 0) {
                    buffer.insert(pos, "' ',' OR attribute[Group URI] matchlist const '");
                    pos += 47;
                } else {
                    buffer.insert(pos, ",");
                    pos++;
                }
            }
            buffer.insert(pos, value);
            pos += value.length();
            count++;

        }

        str = (buffer.length() == 45) ? "" : buffer.toString();

        if (str.indexOf("\\") >= 0) {
            str = "escape " + str;
        }
        return str;
    }

    /**
     * This method will return the true if the given group URL is already present in the dataBase
     * 
     * @param context
     * @param strGroupURL
     * @return true if the group exists
     * @throws Exception
     */
    protected boolean doesGroupExist(Context context, String strGroupURL) throws Exception {
        if (strGroupURL == null || strGroupURL.length() == 0) {
            return false;
        }
        StringList compoundSelectables = new StringList();
        compoundSelectables.addElement("id");

        StringList groupList = new StringList();
        groupList.addElement(strGroupURL);
        List<Map<String, String>> groups = getGroups(context, compoundSelectables, groupList);
        if (groups != null && groups.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * This method will return a Map of the specified Group Attribute getting the attributes given by the group ID
     * 
     * @param context
     * @param extraSelectables
     * @param groupList
     * @return List<Map<String,String>>
     * @throws Exception
     */
    protected List<Map<String, String>> getGroups(Context context, StringList extraSelectables, StringList groupList) throws Exception {
        List<Map<String, String>> foundGroups = new ArrayList<Map<String, String>>();
        if (groupList == null || groupList.isEmpty()) {
            return foundGroups;
        }

        StringList compoundSelectables = new StringList();
        if (extraSelectables != null && !extraSelectables.isEmpty()) {
            compoundSelectables.addAll(extraSelectables);
        }
        if (!compoundSelectables.contains("id")) {
            compoundSelectables.addElement("id");
        }
        if (!compoundSelectables.contains(AccessRightsConstants.ATTRIBUTE_GROUP_URI)) {
            compoundSelectables.addElement(AccessRightsConstants.ATTRIBUTE_GROUP_URI);
        }

        List<String> selectables = compoundSelectables;
        String strWhere = buildWhereClause(groupList);
        List<Map<String, Object>> groups = queryBusinessObject(context, AccessRightsConstants.TYPE_GROUP,
                "*", strWhere, "*", selectables, (short) 0
        );

        if (groups != null && !groups.isEmpty()) {
            compoundSelectables.clear();
            for (Map<String, Object> group : groups) {
                if (group == null) {
                    continue;
                }
                String strGroupID = (String) group.get("id");
                String strGroupURL = (String) group.get(AccessRightsConstants.ATTRIBUTE_GROUP_URI);
                if (strGroupURL != null && !strGroupURL.isEmpty() && strGroupID != null && !strGroupID.isEmpty()) {
                    if (!compoundSelectables.contains(strGroupURL)) {
                        foundGroups.add((Map) group);
                        compoundSelectables.addElement(strGroupURL);
                    }
                }
            }
        }
        return foundGroups;
    }

    /**
     * This method will create an instance for the proxy
     * 
     * @param context
     * @param group
     * @return String the physical id of the created proxy
     */
    private String createGroupProxy(Context context, Map<String, Object> group) throws Exception {
        if (group == null || group.isEmpty()) {
            throw new Exception("Failure in GroupProxy instantiation, as invalid group definition provided");
        }
        String group_physicalid = null;
        String strOwner = (String) group.get("owner");
        String strGroupURI = (String) group.get(AccessRightsConstants.ATTRIBUTE_GROUP_URI);

        if (strOwner == null || strOwner.isEmpty() || strGroupURI == null || strGroupURI.isEmpty()) {
            throw new Exception("Failure in GroupProxy instantiation, as invalid group definition provided");
        }
        group.remove("owner");
        try {

            ContextUtil.pushContext(context);
            boolean contextStarted = false;
            try {
                contextStarted = !context.isTransactionActive();
                if (contextStarted) {
                    context.start(true);
                }
                group_physicalid = createBusinessObject(context, AccessRightsConstants.TYPE_GROUP, null, "-", AccessRightsConstants.POLICY_GROUP, "eService Production", "", "", group);

                if (group_physicalid == null || group_physicalid.isEmpty()) {
                    throw new Exception("Failure in GroupProxy instantiation, no physicalid is retrieved");
                }
                
                if (contextStarted) { 
                    context.commit();
                }

                MQLCommand mqlCommand = new MQLCommand();
                StringBuilder modOwnerCommand = new StringBuilder("modify bus $1 owner \"$2\"");
                List<String> ownerArgs = new ArrayList<String>();
                ownerArgs.add(group_physicalid);
                ownerArgs.add(strOwner);

                boolean success = mqlCommand.executeCommand(context, modOwnerCommand.toString(), ownerArgs);
                if (!success) {
                    throw new Exception("Failed to update the Owner of Group Proxy");
                }

            } catch (Exception e) {
                if (contextStarted) {
                    context.abort();
                }
                throw e;
            }

        } finally {
            try {
                ContextUtil.popContext(context);
            } catch (Exception e) {
                throw new Exception("Failure in updating the context");
            }
        }
        return group_physicalid;
    }

    /**
     * This method will add members to an instance for the proxy
     * 
     * @param context
     * @param group_physicalid
     * @param members
     * @throws Exception
     */
    private void addGroupMembers(Context context, String group_physicalid, List<String> members) throws Exception {


        try {
            ContextUtil.pushContext(context);

            boolean contextStarted = false;
            try {
                contextStarted = !context.isTransactionActive();
                if (contextStarted) {
                    context.start(true);
                }
                for (String member : members) {

                    createRelationship(context, AccessRightsConstants.RELATION_GROUP_MEMBER, group_physicalid, member, null, null, null);
                }
                if (contextStarted) {
                    context.commit();
                }
            } catch (Exception ex) {
                if (contextStarted) {
                    context.abort();
                }
                throw new MatrixException(ex);
            }

        } finally {
            try {
                ContextUtil.popContext(context);
            } catch (Exception e) {
                throw new Exception("Failure in updating the context");
            }

        }
    }

    protected List<HashMap<String, Object>> getGroupsDefinition(List<String> strGroupURLs) {
        List<HashMap<String, Object>> oGroupDefList = new ArrayList<HashMap<String, Object>>();

        // No group definitions are provided by this implementation

        return oGroupDefList;
    }

    protected void populateGroupProxies(Context context, List<String> strGroupURLs) throws Exception {
        List<HashMap<String, Object>> oValidGroupDefList = getGroupsDefinition(strGroupURLs);
       
        String strGroupUri = AccessRightsConstants.ATTRIBUTE_GROUP_URI;
        String strGroupCestamp = AccessRightsConstants.ATTRIBUTE_GROUP_CESTAMP;
        if (oValidGroupDefList == null || oValidGroupDefList.isEmpty()) {
            throw new Exception("Failed to retrieve Group Definitions for URIS: " + strGroupURLs);
        }       
        for (int i = 0; i < oValidGroupDefList.size(); i++) {

            Map<String, Object> groupDefMap = oValidGroupDefList.get(i);
            if (groupDefMap == null || groupDefMap.isEmpty()) {
                throw new Exception("Failed to retrieve Group Definitions for URIS: " + strGroupURLs);
            }
            Map<String, Object> group = new HashMap<String, Object>();
            group.put("Title", groupDefMap.get("Title"));
            group.put(strGroupUri, groupDefMap.get(strGroupUri));
            group.put(strGroupCestamp, groupDefMap.get(strGroupCestamp));
            group.put("owner", groupDefMap.get("owner"));
            String group_physicalid = createGroupProxy(context, group);
            Object oMembers = groupDefMap.get("groupMembers");
            List<String> members = new ArrayList<String>();
            if (oMembers instanceof List<?>) {
                members = (List<String>) oMembers;
            }
            StringList listMembers = new StringList();
            listMembers.addAll(members);

            if (listMembers.size() > 0) {
                Iterator<String> itr = listMembers.iterator();
                List<String> memberPIDs = new ArrayList<String>();

                while (itr.hasNext()) {
                    String userName = itr.next();
                    String userPID = getPersonPhysicalID(context, userName);
                    memberPIDs.add(userPID);
                }
                addGroupMembers(context, group_physicalid, memberPIDs);
            }
        }
    }
}
