package com.lanvebex.accessrights.model.implement;

import static com.lanvebex.accessrights.model.implement.AccessRightsConstants.*;

import com.lanvebex.accessrights.model.itf.EAccessRight;
import com.lanvebex.accessrights.model.itf.IAccessRightsNavigationServices;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.History;
import matrix.db.HistoryList;
import matrix.db.NameValue;
import matrix.db.NameValueList;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AccessRightsNavigationServices extends ServicesBase implements IAccessRightsNavigationServices {
	private static XLogger _logger = XLoggerFactory.getXLogger(AccessRightsNavigationServices.class);

	@Override
	protected IAccessRightsNavigationServices getAccessRightsNavigationServices() throws Exception {
		return this;
	}

	public Map<String, EAccessRight> getUsersGrantedOnCollection(Context context, String collectionId) throws Exception {
		return getUsersGrantedOnCollection(context, collectionId, true);
	}

	public Map<String, EAccessRight> getUsersGrantedOnCollection(Context context, String collectionId, boolean includeOwner) throws Exception {
		_logger.trace("Start");

		Map<String, EAccessRight> userAccessAttributeMap = new HashMap<String, EAccessRight>();

		String pidSelect = "from" + "[" + RELATIONSHIP_COLLECTION_SHARING + "]." + "to" + "." + SELECT_PHYSICALID;
		String accessAttributeSelect = "from" + "[" + RELATIONSHIP_COLLECTION_SHARING + "]." + "attribute" + "[" + ATTRIBUTE_SHARING_ACCESS + "]";

		StringList selectList = new StringList(new String[] { pidSelect, accessAttributeSelect });
		BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new String[] { collectionId }, selectList).firstElement();
		StringList pidList = boWithSelect.getSelectDataList(pidSelect);
		if (pidList != null) {
			StringList accessAttributeList = boWithSelect.getSelectDataList(accessAttributeSelect);
			for (int i = 0; i < pidList.size(); i++) {
				userAccessAttributeMap.put(pidList.get(i), EAccessRight.fromString(accessAttributeList.get(i)));
			}
		}

		if (includeOwner) {
			userAccessAttributeMap.put(getOwnerPID(context, collectionId), EACCESSRIGHT_EDIT_SHARE);
		}
		_logger.trace("End");

		return userAccessAttributeMap;
	}

	@Override
	public Map<String, EAccessRight> getUsersGrantedOnCollectionContent(Context context, String collectionId) throws Exception {
		return getUsersGrantedOnCollectionContent(context, collectionId, true);
	}

	public Map<String, EAccessRight> getUsersGrantedOnCollectionContent(Context context, String collectionId, boolean includeOwner) throws Exception {
		_logger.trace("Start");

		Map<String, EAccessRight> userContentAccessMap = new HashMap<String, EAccessRight>();

		String pidSelect = "from" + "[" + RELATIONSHIP_COLLECTION_SHARING + "]." + "to" + "." + SELECT_PHYSICALID;
		String contentAccessSelect = "from" + "[" + RELATIONSHIP_COLLECTION_SHARING + "]." + "attribute" + "[" + ATTRIBUTE_CONTENT_SHARING_ACCESS + "]";

		StringList selectList = new StringList(new String[] { pidSelect, contentAccessSelect });
		BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new String[] { collectionId }, selectList).firstElement();
		StringList pidList = boWithSelect.getSelectDataList(pidSelect);
		if (pidList != null) {
			StringList contentAccessList = boWithSelect.getSelectDataList(contentAccessSelect);
			for (int i = 0; i < pidList.size(); i++) {
				EAccessRight eCollectionContentAccess = EAccessRight.fromString(contentAccessList.get(i));
				if (eCollectionContentAccess != null) {
					userContentAccessMap.put(pidList.get(i), eCollectionContentAccess);
				}
			}
		}

		if (includeOwner) {
			userContentAccessMap.put(getOwnerPID(context, collectionId), EACCESSRIGHT_EDIT_SHARE);
		}
		_logger.trace("End");

		return userContentAccessMap;
	}

	@Override
	public List<EAccessRight> getSharingAccess(Context context, List<String> objectIds) throws Exception {
		List<EAccessRight> listSharingAccess = getSharingAccessService(context, objectIds);
		listSharingAccess = getGroupBasedSharingAccessService(context, objectIds, listSharingAccess);
		return listSharingAccess;
	}

	public List<EAccessRight> getSharingAccess(Context context, String userPid, List<String> objectIds) throws Exception {
		List<EAccessRight> list = getSharingAccessService(context, userPid, objectIds);
		return getGroupBasedSharingAccessService(context, userPid, objectIds, list);
	}

	public Map<String, EAccessRight> getCollectionsSharedWithMe(Context context) throws MatrixException, SharingException {
		_logger.trace("Start");

		Map<String, EAccessRight> fromPersonPIDAccessMap = new HashMap<String, EAccessRight>();

		String selFromRelColSharingFromPhysicalId = "to" + "[" + RELATIONSHIP_COLLECTION_SHARING + "]." + "from" + "." + SELECT_PHYSICALID;
		String selFromRelColSharingAccess = "to" + "[" + RELATIONSHIP_COLLECTION_SHARING + "]." + "attribute" + "[" + ATTRIBUTE_SHARING_ACCESS + "]";
		ArrayList<String> selectBusStmts = new ArrayList<String>(Arrays.asList(new String[] { selFromRelColSharingFromPhysicalId, selFromRelColSharingAccess }));

		List<Map<String, String>> personObjectsList = (List<Map<String, String>>) (List<?>) queryBusinessObject(context, TYPE_PERSON, context.getUser(), null, null, selectBusStmts, (short) 0);
		if (personObjectsList.size() == 1) {
			Map<String, String> personObjectMap = personObjectsList.get(0);
			String allFromPidsString = personObjectMap.get(selFromRelColSharingFromPhysicalId);
			if (!allFromPidsString.equals("")) {
				String[] allFromPids = allFromPidsString.split("\u0007");
				String[] allAccesses = personObjectMap.get(selFromRelColSharingAccess).split("\u0007");
				for (int iFromPid = 0; iFromPid < allFromPids.length; iFromPid++) {
					fromPersonPIDAccessMap.put(allFromPids[iFromPid], EAccessRight.fromString(allAccesses[iFromPid]));
				}
			}
		}

		_logger.trace("End");
		return fromPersonPIDAccessMap;
	}

	public Map<String, EAccessRight> getCollectionsContentSharedWithMe(Context context) throws MatrixException, SharingException {
		_logger.trace("Start");

		Map<String, EAccessRight> fromPersonPIDAccessMap = new HashMap<String, EAccessRight>();

		String selFromRelColSharingFromPhysicalId = "to" + "[" + RELATIONSHIP_COLLECTION_SHARING + "]." + "from" + "." + SELECT_PHYSICALID;
		String selFromRelColSharingContentAccess = "to" + "[" + RELATIONSHIP_COLLECTION_SHARING + "]." + "attribute" + "[" + ATTRIBUTE_CONTENT_SHARING_ACCESS + "]";
		ArrayList<String> selectBusStmts = new ArrayList<String>(Arrays.asList(new String[] { selFromRelColSharingFromPhysicalId, selFromRelColSharingContentAccess }));

		List<Map<String, String>> personObjectsList = (List<Map<String, String>>) (List<?>) queryBusinessObject(context, TYPE_PERSON, context.getUser(), null, null, selectBusStmts, (short) 0);
		if (personObjectsList.size() == 1) {
			Map<String, String> personObjectMap = personObjectsList.get(0);
			String allFromPidsString = personObjectMap.get(selFromRelColSharingFromPhysicalId);
			if (!allFromPidsString.equals("")) {
				String[] allFromPids = allFromPidsString.split("\u0007");
				String[] allContentAccesses = personObjectMap.get(selFromRelColSharingContentAccess).split("\u0007");
				for (int iFromPid = 0; iFromPid < allFromPids.length; iFromPid++) {
					fromPersonPIDAccessMap.put(allFromPids[iFromPid], EAccessRight.fromString(allContentAccesses[iFromPid]));
				}
			}
		}

		_logger.trace("End");
		return fromPersonPIDAccessMap;
	}

	public Map<String, EAccessRight> getObjectsSharedWithMe(Context context) throws MatrixException, SharingException {
		_logger.trace("Start");

		Map<String, EAccessRight> fromPersonPIDAccessMap = new HashMap<String, EAccessRight>();

		String selFromRelObjectSharingFromPhysicalId = "to" + "[" + RELATIONSHIP_OBJECT_SHARING + "]." + "from" + "." + SELECT_PHYSICALID;
		String selFromRelObjectSharingContentAccess = "to" + "[" + RELATIONSHIP_OBJECT_SHARING + "]." + "attribute" + "[" + ATTRIBUTE_SHARING_ACCESS + "]";
		ArrayList<String> selectBusStmts = new ArrayList<String>(Arrays.asList(new String[] { selFromRelObjectSharingFromPhysicalId, selFromRelObjectSharingContentAccess }));

		List<Map<String, String>> personObjectsList = (List<Map<String, String>>) (List<?>) queryBusinessObject(context, TYPE_PERSON, context.getUser(), null, null, selectBusStmts, (short) 0);
		if (personObjectsList.size() == 1) {
			Map<String, String> personObjectMap = personObjectsList.get(0);
			String allFromPidsString = personObjectMap.get(selFromRelObjectSharingFromPhysicalId);
			if (!allFromPidsString.equals("")) {
				String[] allFromPids = allFromPidsString.split("\u0007");
				String[] allContentAccesses = personObjectMap.get(selFromRelObjectSharingContentAccess).split("\u0007");
				for (int iFromPid = 0; iFromPid < allFromPids.length; iFromPid++) {
					fromPersonPIDAccessMap.put(allFromPids[iFromPid], EAccessRight.fromString(allContentAccesses[iFromPid]));
				}
			}
		}

		_logger.trace("End");
		return fromPersonPIDAccessMap;
	}

	public Map<String, EAccessRight> getUsersGrantedOnObject(Context context, String objectId) throws Exception {
		return getUsersGrantedOnObject(context, objectId, true);
	}

	public Map<String, EAccessRight> getUsersGrantedOnObject(Context context, String objectId, boolean includeOwner) throws Exception {
		_logger.trace("Start");

		Map<String, EAccessRight> userAccessAttributeMap = new HashMap<String, EAccessRight>();

		String pidSelect = "from" + "[" + RELATIONSHIP_OBJECT_SHARING + "]." + "to" + "." + SELECT_PHYSICALID;
		String accessAttributeSelect = "from" + "[" + RELATIONSHIP_OBJECT_SHARING + "]." + "attribute" + "[" + ATTRIBUTE_SHARING_ACCESS + "]";
		String typeSelect = "from" + "[" + RELATIONSHIP_OBJECT_SHARING + "]." + "to" + "." + SELECT_TYPE;

		StringList selectList = new StringList(new String[] { pidSelect, accessAttributeSelect, typeSelect });
		BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new String[] { objectId }, selectList).firstElement();
		StringList pidList = boWithSelect.getSelectDataList(pidSelect);
		if (pidList != null) {
			StringList accessAttributeList = boWithSelect.getSelectDataList(accessAttributeSelect);
			StringList typeList = boWithSelect.getSelectDataList(typeSelect);
			for (int i = 0; i < pidList.size(); i++) {
				String type = typeList.get(i);
				if (type != null && type.equalsIgnoreCase(TYPE_PERSON)) {
					EAccessRight eAccessRight = EAccessRight.fromString(accessAttributeList.get(i));
					if (eAccessRight != null) {
						userAccessAttributeMap.put(pidList.get(i), eAccessRight);
					}
				}
			}
		}

		if (includeOwner) {
			userAccessAttributeMap.put(getOwnerPID(context, objectId), EACCESSRIGHT_EDIT_SHARE);
		}
		_logger.trace("End");

		return userAccessAttributeMap;
	}

	/**
	 * Returns the date of the latest sharing connection recorded in the history of the context user's person object.
	 * 
	 * @param context
	 *            Context to connect to database
	 * @param batchSize
	 *            number of history entries read per query, max: 5000
	 * @return date of the latest sharing connection, the epoch if none was found
	 * @throws MatrixException
	 */
	public Date getLastSharingDate(Context context, int batchSize) throws MatrixException {
		_logger.trace("Start");

		BusinessObject personBusinessObject = new BusinessObject(TYPE_PERSON, context.getUser(), REVISION_DEFAULT, VAULT_DEFAULT);
		personBusinessObject.open(context);

		long shareTimeStamp = 0;
		long latestConnectTimeStamp = -1;
		Date today = new Date();
		long fromTimeStamp = 0;
		long nowTimeStamp = today.getTime();

		// out of range batch sizes fall back to the maximum
		if (batchSize <= 1 || batchSize > 5000) {
			batchSize = 5000;
		}
		int queryReturnCount = batchSize;
		int queryResultSize = queryReturnCount;

		do {
			HistoryList history = personBusinessObject.getFilteredHistory(context, new StringList(new String[] { STRING_CONNECT }), false, "", fromTimeStamp, nowTimeStamp, false, "", true, queryReturnCount);
			int historySize = history.size();

			for (int i = 0; i < historySize; i++) {
				History singleHistoryEntry = (History) history.get(i);
				NameValueList historyInfo = singleHistoryEntry.getInfo();
				if (latestConnectTimeStamp < singleHistoryEntry.getTime())
					latestConnectTimeStamp = singleHistoryEntry.getTime();
				for (int ii = 0; ii < historyInfo.size(); ii++) {
					NameValue nvInfo = (NameValue) historyInfo.get(ii);
					if (shareTimeStamp < singleHistoryEntry.getTime() && nvInfo.getName().equals(STRING_RELATIONSHIP)
							&& (nvInfo.getValue().equals(RELATIONSHIP_COLLECTION_SHARING) || nvInfo.getValue().equals(RELATIONSHIP_OBJECT_SHARING))) {
						shareTimeStamp = singleHistoryEntry.getTime();
					}
				}
			}

			if (!history.isEmpty()) {
				fromTimeStamp = latestConnectTimeStamp;
			}
			queryResultSize = historySize;
		} while (queryResultSize >= queryReturnCount);

		personBusinessObject.close(context);

		_logger.trace("End");
		return new Date(shareTimeStamp);
	}

	private String getOwnerPID(Context context, String objectId) throws Exception {
		try {
			Map<String, String> boAttributeValuesMap = (Map<String, String>) (Map<?, ?>) getBusinessObjectAttributeValues(context, objectId, new ArrayList<String>(Arrays.asList(new String[] { SELECT_OWNER })));
			ArrayList<String> selectBusStmts = new ArrayList<String>(Arrays.asList(new String[] { SELECT_PHYSICALID }));

			List<Map<String, String>> personObjectsList = (List<Map<String, String>>) (List<?>) queryBusinessObject(context, TYPE_PERSON, boAttributeValuesMap.get(SELECT_OWNER), null, null, selectBusStmts, (short) 0);
			Map<String, String> personObjectMap = personObjectsList.get(0);
			return personObjectMap.get(SELECT_PHYSICALID);
		} catch (Exception e) {
			throw new Exception("Cannot get the owner's PID on the object: " + objectId);
		}
	}

	/**
	 * Get list of objects shared with given context user.
	 * 
	 * @param context
	 *            Context to connect to database
	 * @param selectStatementList
	 *            List of selectable objects, physicalid is always selected
	 * @param objectWhereClause
	 *            String containing the where clause
	 * @return Result list containing maps per selectable object per line
	 * @throws MatrixException
	 * @throws SharingException
	 */
	@SuppressWarnings("rawtypes")
	public List<HashMap<String, String>> getObjectsSharedWithMe(Context context, StringList selectStatementList, String objectWhereClause) throws MatrixException, SharingException {
		return getObjectsSharedWith(context, context.getUser(), selectStatementList, objectWhereClause);
	}

	/**
	 * Get list of objects shared with provided user.
	 * 
	 * @param context
	 *            Context to connect to database.
	 * @param userName
	 *            Name of the "Person" to get the sharing for.
	 * @param selectStatementList
	 *            List of selectable objects, physicalid is always selected. <code>null</code> selects only physicalid.
	 * @param objectWhereClause
	 *            String containing the where clause, use <code>null</code> for no where clause.
	 * @return Result list containing maps per selectable object per line.
	 * @throws MatrixException
	 * @throws SharingException
	 */
	private List<HashMap<String, String>> getObjectsSharedWith(Context context, String userName, StringList selectStatementList, String objectWhereClause) throws MatrixException, SharingException {
		_logger.trace("Start");

		List<HashMap<String, String>> listOfSharedObjects = new ArrayList<HashMap<String, String>>();
		BusinessObject personBO = new BusinessObject(TYPE_PERSON, userName, REVISION_DEFAULT, VAULT_DEFAULT);
		personBO.open(context);

		String relWhereClause = RELATION_GROUP_MEMBER + "," + RELATIONSHIP_OBJECT_SHARING;
		String typeWhereClause = "*";
		String sel_Rel_Access_Value = "attribute[" + ATTRIBUTE_SHARING_ACCESS + "]";
		String sel_Bo_Physicalid = "physicalid";

		StringList extendedSelectStatementList = new StringList();
		if (selectStatementList != null && !selectStatementList.isEmpty()) {
			extendedSelectStatementList.addAll(selectStatementList);
		}
		if (!extendedSelectStatementList.contains(sel_Bo_Physicalid)) {
			extendedSelectStatementList.addElement(sel_Bo_Physicalid);
		}

		// group objects always pass the filter so that objects shared through groups are reached
		String busWhereClause = "";
		if (objectWhereClause != null && !objectWhereClause.isEmpty()) {
			busWhereClause = "[(%1) || (type matchlist '" + TYPE_GROUP + "," + TYPE_GROUP_BASE + "' ',')]";
			busWhereClause = busWhereClause.replace("%1", objectWhereClause);
		}

		boolean prevTransaction = context.isTransactionActive();
		if (!prevTransaction) {
			context.start(false);
		}

		try {
			ExpansionIterator expandIter = personBO.getExpansionIterator(context, relWhereClause, // String relationshipPattern,
					typeWhereClause, // String objectPattern,
					extendedSelectStatementList, // StringList busSelects,
					new StringList(new String[] { sel_Rel_Access_Value }), // StringList relSelects,
					true, // boolean isTo,
					false, // boolean getFrom,
					(short) 2, // short recurseToLevel,
					busWhereClause, // String objectWhereClause,
					"", // String relationshipWhereClause,
					(short) 0, // int limit,
					false, // boolean checkHiddenType,
					false, // boolean preventDuplicates,
					(short) 0 // short queryLimit
			);

			// used to check if an object has been added to listOfSharedObjects
			StringList processedPIDs = new StringList();
			extendedSelectStatementList.addElement("Access");

			// processes the data retrieved by the ExpansionIterator, merging repeated objects into one entry
			class RetrievedDataProcessor {
				private void processRetrievedData(RelationshipWithSelect relWithSelect) {
					short sharingLevel = relWithSelect.getLevel();
					String accessRight = relWithSelect.getSelectData(sel_Rel_Access_Value);
					BusinessObjectWithSelect boWithSelect = relWithSelect.getTarget();
					String pid = boWithSelect.getSelectData(sel_Bo_Physicalid);

					if (processedPIDs.contains(pid)) {
						for (HashMap<String, String> element : listOfSharedObjects) {
							if (element != null && !element.isEmpty() && element.get(sel_Bo_Physicalid).equals(pid)) {
								for (String select : extendedSelectStatementList) {
									if (select.equals(sel_Bo_Physicalid)) {
										continue;
									}
									if (select.equals("Access")) {
										EAccessRight eAccessRight1 = EAccessRight.fromString(element.get("Access"));
										EAccessRight eAccessRight2 = EAccessRight.fromString(accessRight);
										if (eAccessRight1.toInt() < eAccessRight2.toInt()) {
											element.replace("Access", accessRight);
										} else if (eAccessRight2.toInt() == EAccessRight.read_share.toInt()) {
											element.replace("Access", EAccessRight.edit_share.toString());
										}
										continue;
									}
									element.put(select, boWithSelect.getSelectData(select));
								}
								int level = Integer.parseInt(element.get("level"));
								if (level < 3 && level != sharingLevel) {
									element.replace("level", "3");
								}
								return;
							}
						}
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("level", "" + sharingLevel);
					map.put(sel_Bo_Physicalid, pid);
					map.put("Access", accessRight);
					for (String select : extendedSelectStatementList) {
						if (!(select.equals(sel_Bo_Physicalid) || select.equals("Access"))) {
							map.put(select, boWithSelect.getSelectData(select));
						}
					}
					listOfSharedObjects.add(map);
					processedPIDs.addElement(pid);
					return;
				}
			}

			try {
				RetrievedDataProcessor processor = new RetrievedDataProcessor();
				while (expandIter.hasNext()) {
					RelationshipWithSelect relWithSelect = expandIter.next();
					if (relWithSelect.getTypeName().equals(RELATIONSHIP_OBJECT_SHARING)) {
						processor.processRetrievedData(relWithSelect);
					}
				}
			} finally {
				expandIter.close();
			}
		} catch (Exception e) {
			// a transaction started here is not left open when the expansion fails
			if (!prevTransaction) {
				context.abort();
			}
			throw e;
		} finally {
			if (personBO.isOpen()) {
				personBO.close(context);
			}
		}
		if (!prevTransaction) {
			context.commit();
		}

		_logger.trace("End");
		return listOfSharedObjects;
	}

	public Map<String, EAccessRight> getGroupsGrantedOnObject(Context context, String objectId) throws Exception {
		_logger.trace("Start");

		if (objectId == null || objectId.isEmpty()) {
			return null;
		}

		Map<String, EAccessRight> groupAccessAttributeMap = new HashMap<String, EAccessRight>();
		String idSelect = SELECT_ID;
		String accessAttributeSelect = "attribute" + "[" + ATTRIBUTE_SHARING_ACCESS + "]";
		String groupUriSelect = ATTRIBUTE_GROUP_URI;

		StringList selectList = new StringList(new String[] { idSelect, groupUriSelect });

		BusinessObject businessObject = new BusinessObject(objectId);
		businessObject.open(context);

		boolean prevTransaction = context.isTransactionActive();
		if (!prevTransaction) {
			context.start(false);
		}

		try {
			ExpansionIterator expandIter = businessObject.getExpansionIterator(context, RELATIONSHIP_OBJECT_SHARING, TYPE_GROUP, selectList, new StringList(new String[] { accessAttributeSelect }),
					false, true, (short) 1, "", "", (short) 0, false, false, (short) 0);

			selectList.clear();
			try {
				while (expandIter.hasNext()) {
					RelationshipWithSelect relWithSelect = expandIter.next();
					String accessAttribute = relWithSelect.getSelectData(accessAttributeSelect);
					BusinessObjectWithSelect boWithSelect = relWithSelect.getTarget();
					String groupId = boWithSelect.getSelectData(idSelect);
					String groupUri = boWithSelect.getSelectData(groupUriSelect);
					if (selectList.contains(groupId)) {
						// skip groups already processed
						continue;
					}
					groupAccessAttributeMap.put(groupUri, EAccessRight.fromString(accessAttribute));
					selectList.addElement(groupId);
				}
			} finally {
				expandIter.close();
			}
		} catch (Exception e) {
			// a transaction started here is not left open when the expansion fails
			if (!prevTransaction) {
				context.abort();
			}
			throw e;
		} finally {
			if (businessObject.isOpen()) {
				businessObject.close(context);
			}
		}
		if (!prevTransaction) {
			context.commit();
		}

		_logger.trace("End");
		return groupAccessAttributeMap;
	}

	protected List<EAccessRight> getGroupBasedSharingAccessService(Context context, List<String> objectIds, List<EAccessRight> listSharingAccess) throws Exception {
		return getGroupBasedSharingAccessService(context, context.getUser(), objectIds, listSharingAccess);
	}

	protected List<EAccessRight> getGroupBasedSharingAccessService(Context context, String userName, List<String> objectIds, List<EAccessRight> listSharingAccess) throws Exception {
		if (objectIds == null || objectIds.isEmpty()) {
			return listSharingAccess;
		}
		List<EAccessRight> returnedSharingAccess = new ArrayList<EAccessRight>();
		HashMap<String, EAccessRight> applicantSharingAccess = new HashMap<String, EAccessRight>();
		for (int i = 0; i < objectIds.size(); i++) {
			applicantSharingAccess.put(objectIds.get(i), listSharingAccess.get(i));
		}
		String sel_Bo_Physicalid = "physicalid";
		String objectsIds = "(physicalid matchlist const '' ',')";
		// insertion point between the empty quotes of the matchlist
		int insertPos = 29;
		int idCount = 0;
		StringBuilder stringBuilder = new StringBuilder(objectsIds);
		for (String el : objectIds) {
			if (el == null) {
				continue;
			}
			String element = el.trim();
			if (element.length() != 0) {
				if (!element.equals("*")) {
					if (element.indexOf(",") < 0 && element.indexOf('\'') < 0 && element.indexOf('\\') < 0) {
						if (idCount > 0) {
							if (idCount % 256 == 0) {
								stringBuilder.insert(insertPos, "' ',' OR physicalid matchlist const '");
								insertPos += 37;
							} else {
								stringBuilder.insert(insertPos, ",");
								insertPos += 1;
							}
						}
						
						stringBuilder.insert(insertPos, element);
						insertPos += element.length();
						idCount += 1;
					}
				}
			}
		}
		if (stringBuilder.length() == 35) {
			objectsIds = "";
		} else {
			objectsIds = stringBuilder.toString();
		}
		List<HashMap<String, String>> listOfSharedObjects = getObjectsSharedWith(context, userName, null, objectsIds);
		if (listOfSharedObjects != null && !listOfSharedObjects.isEmpty()) {
			for (int i = 0; i < listOfSharedObjects.size(); i++) {
				HashMap<String, String> hashMap = listOfSharedObjects.get(i);
				String pid = hashMap.get(sel_Bo_Physicalid);
				String accessValue = hashMap.get("Access");
				if (applicantSharingAccess.containsKey(pid)) {
					if (EAccessRight.fromString(accessValue).toInt() > applicantSharingAccess.get(pid).toInt()) {
						applicantSharingAccess.replace(pid, EAccessRight.fromString(accessValue));
					}
				}
			}
		}
		for (int i = 0; i < objectIds.size(); i++) {
			if (applicantSharingAccess.containsKey(objectIds.get(i))) {
				returnedSharingAccess.add(i, applicantSharingAccess.get(objectIds.get(i)));
			}
		}
		return returnedSharingAccess;
	}
}
