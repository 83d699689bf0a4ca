/*
 * Provides person lookups, attribute reads and writes, object and relationship creation, and
 * sharing-access checks on top of matrix.db. Reads turn each returned object or relationship into
 * a map keyed by the exact select expression requested. The create methods write the object or
 * relationship first, then read its physicalid back through one of the attribute readers. Access
 * checks combine convertToKernelAccesses, which expands an EAccessRight into an ordered list of
 * kernel access names, with the owner and current.access of a single object.
 * getSharingAccessService starts every requested id at none, raises owned objects to edit_share,
 * and keeps the highest access found on sharing relationships from a Person.
 */
package com.lanvebex.accessrights.model.implement;

import com.lanvebex.accessrights.model.itf.AccessRightsServicesProvider;
import com.lanvebex.accessrights.model.itf.EAccessRight;
import com.lanvebex.accessrights.model.itf.IAccessRightsAuthoringServices;
import com.lanvebex.accessrights.model.itf.IAccessRightsNavigationServices;
import com.lanvebex.accessrights.model.itf.IServicesBase;
import com.lanvebex.accessrights.model.itf.ServicesBaseProvider;
import com.lanvebex.i3dx.pno.sharing.SharingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.Visuals;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ServicesBase implements IServicesBase {
	private final static XLogger	_logger	= XLoggerFactory.getXLogger(ServicesBase.class);

	/**
	 * Filled by getAccessRightsNavigationServices on its first call and reused by later calls on
	 * this instance.
	 */
	private IAccessRightsNavigationServices _accessRightsNavigationServices = null;
	private IAccessRightsAuthoringServices _accessRightsAuthoringServices = null;

	/**
	 * Returns the business object name for a given physical id (person objects)
	 *
	 * @throws Exception
	 */
	public String getPersonName(Context context, String personObjectPhysicalId) throws Exception {
		StringList select = new StringList(1);
		select.add("name");
		// Reads the name of exactly one object and takes the first element of the result; a null
		// there becomes a SharingException saying the id is not a person.
		BusinessObjectWithSelect personSelect = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new String[] { personObjectPhysicalId }, select).firstElement();
		if (personSelect != null) {
			return personSelect.getSelectData("name");
		} else {
			throw new SharingException("Error.Internal", "Physicalid provided not one of a person");
		}
	}

	/**
	 * Returns the physical id for a given business object name (person objects)
	 *
	 * @throws Exception
	 */
	public String getPersonPhysicalID(Context context, String personObjectName) throws Exception {
		Query query = new Query();
		query.open(context);
		// The query matches type Person with the given name, and the iterator below uses a page
		// size of 1, so only the first match is ever read.
		query.setBusinessObjectType("Person");
		query.setBusinessObjectName(personObjectName);

		StringList select = new StringList(1);
		select.add("physicalid");

		QueryIterator qItr = query.getIterator(context, select, (short) 1, new StringList());
		// The finally block closes the iterator and the query on both paths, whether a physical id
		// is returned or the SharingException is thrown.
		try {
			if (qItr.hasNext()) {
				return ((BusinessObjectWithSelect) qItr.next()).getSelectData("physicalid");
			} else {
				throw new SharingException("Error.Internal", "Name provided not one of a person");
			}
		} finally {
			qItr.close();
			query.close(context);
		}
	}

	/**
	 * Retrieves business objects attribute values
	 *
	 * @throws MatrixException
	 *
	 * 
	 */
	@Override
	public List<Map<String, Object>> getBusinessObjectsAttributeValues(Context context, List<String> businessObjectPhysicalIds, List<String> attributeNames) throws MatrixException {
		_logger.trace("Get attributes {} of businessobjects {}", attributeNames, businessObjectPhysicalIds);

		List<String> idList = new ArrayList<String>();
		// Copies the caller's ids into a new list before turning them into an array; the caller's
		// list is only read.
		idList.addAll(businessObjectPhysicalIds);


		// Each attribute name is used as a raw select expression, so entries such as physicalid or
		// attribute[X].value work as given; the same string becomes the key in each result map.
		StringList busSelects = new StringList(attributeNames.toArray(new String[0]));
		BusinessObjectWithSelectList busInfoList = BusinessObject.getSelectBusinessObjectData(context, idList.toArray(new String[0]), busSelects, false);

		List<Map<String, Object>> results = new ArrayList<Map<String, Object>>(busInfoList.size());

		// One map per returned object, in the order the select call returns them; each map has one
		// entry per requested name, matched to its select by index.
		for (Iterator it = busInfoList.iterator(); it.hasNext();) {
			BusinessObjectWithSelect bwos = (BusinessObjectWithSelect) it.next();
			Map<String, Object> map = new HashMap<String, Object>(attributeNames.size());
			for (int i = 0; i < attributeNames.size(); i++) {
				map.put(attributeNames.get(i), bwos.getSelectData(busSelects.get(i)));
			}
			results.add(map);
		}

		return results;
	}

	/**
	 * Tests whether the sharing of an object can be managed for a given new access.
	 * Returns true when the current user owns the object or has all accesses on it.
	 * Otherwise, if the current kernel accesses cover the delegate set, any new access below delegate
	 * except read_share is allowed; if they cover the read_share set, any new access below read_share is allowed.
	 * Else false.
	 *
	 * @param businessObjectPhysicalId
	 *            physical id of the business object
	 */
	protected boolean isObjectManageable(Context context, String businessObjectPhysicalId)
			 throws Exception {
		// Delegates with none as the requested new access, so the result depends on how none ranks
		// against the thresholds in the three-argument variant.
		return isObjectManageable(context, businessObjectPhysicalId, EAccessRight.none);
	}

	protected boolean isObjectManageable(Context context, String businessObjectPhysicalId, EAccessRight newAccess)
			 throws Exception {	
		boolean newImpl = false;
		if(newImpl){
			ArrayList<String> objects = new ArrayList<String>();
			objects.add(businessObjectPhysicalId);
			List<EAccessRight> accesses = this.getSharingAccessService(context,objects);
			if(accesses.get(0)==EAccessRight.delegate || accesses.get(0)==EAccessRight.edit_share)
				return true;
			else
				return false;
		}
		List<String> delegate_access_list = new ArrayList<String>();
		List<String> read_share_access_list = new ArrayList<String>();
		int delegate_check = 0;
		int read_share_check = 0;
		boolean res = false;
		// The delegate list has 21 names, starting changeowner, changesov, changename; the
		// read_share list has 6: changesov, read, checkout, show, toconnect, todisconnect. Their
		// order matters because the loops below count only a leading run of held names.
		delegate_access_list = this.convertToKernelAccesses(EAccessRight.delegate);
		read_share_access_list = this.convertToKernelAccesses(EAccessRight.read_share);
		String currentQuery = "current.access";
		String ownerQuery = "owner";
		ArrayList<String> selects = new ArrayList<String>(Arrays.asList(currentQuery, ownerQuery));
		// A null id, or one containing a single quote, returns false before any query, because the
		// id is placed between quotes in the where clause.
		if (businessObjectPhysicalId == null || businessObjectPhysicalId.indexOf('\'') >= 0)
			return false;
		// For example, the id abc gives the clause physicalid == 'abc'.
		String where_condition = "physicalid == '" + businessObjectPhysicalId + "'";
		// With null type, name and vault only the where clause filters; each row holds
		// current.access and owner as strings.
		List<Map<String, Object>> businessObjects = this.queryBusinessObject(context, null, null, where_condition, null, selects, (short) 0);
		// Zero matches or more than one leave res false.
		if (businessObjects.size() == 1) {
			String current_access = (String) businessObjects.get(0).get(currentQuery);
			String owner = (String) businessObjects.get(0).get(ownerQuery);
			// Full access reported as all, or ownership by the context user, returns true at once
			// whatever newAccess is.
			if (current_access.equals("all") || (owner.equals(context.getUser())))
				return true;
			// current.access is a comma-separated list of kernel names; read,show,checkout becomes
			// three entries.
			List<String> current_access_list = new ArrayList<String>(Arrays.asList(current_access.split(",")));
			if (!current_access.equals("")) {
				// Counts the leading delegate names the user holds and stops at the first one
				// missing; revise counts as held even when absent. A user holding every delegate
				// name except revise still reaches 21.
				for (int i = 0; i < delegate_access_list.size(); i++) {
					if (current_access_list.contains(delegate_access_list.get(i)) || delegate_access_list.get(i).equals("revise")) {
						delegate_check++;
					} else
						break;
				}
				// The read_share run is counted only when the delegate list was not fully matched;
				// after a full delegate match read_share_check stays 0.
				for (int i = 0; i < read_share_access_list.size(); i++) {
					if (delegate_check != delegate_access_list.size()) {
						if (current_access_list.contains(read_share_access_list.get(i))) {
							read_share_check++;
						} else
							break;
					} else
						break;
				}
				_logger.trace("Results: delegate = " + delegate_check + "(" + delegate_access_list.size() + ") readShare = " + read_share_check + "(" + read_share_access_list.size() + ")");
				// Full delegate coverage allows any newAccess whose toInt is below delegate's,
				// except read_share itself; otherwise full read_share coverage allows only values
				// below read_share. If neither list is fully covered, res stays false.
				if (delegate_check == delegate_access_list.size()) {
					res = newAccess.toInt()< EAccessRight.delegate.toInt() && newAccess.toInt() != EAccessRight.read_share.toInt();
				} else if (read_share_check == read_share_access_list.size()) {
					res = newAccess.toInt()< EAccessRight.read_share.toInt();
				}
			}
		}
		return res;
	}

	protected boolean isObjectManageable(Context context, String businessObjectPhysicalId, List<EAccessRight> accessList)
			 throws Exception {
		// Same as the three-argument form, with none as the new access, while still filling
		// accessList.
		return isObjectManageable(context, businessObjectPhysicalId, EAccessRight.none, accessList);
	}

	/**
	 * Same check as the access-only variant; the detected sharing access (edit_share or read_share)
	 * is also inserted at the head of accessList.
	 */
	protected boolean isObjectManageable(Context context, String businessObjectPhysicalId, EAccessRight newAccess, List<EAccessRight> accessList)
			 throws Exception {	
		boolean newImpl = false;
		if(newImpl){
			ArrayList<String> objects = new ArrayList<String>();
			objects.add(businessObjectPhysicalId);
			List<EAccessRight> accesses = this.getSharingAccessService(context,objects);
			if(accesses.get(0)==EAccessRight.delegate || accesses.get(0)==EAccessRight.edit_share)
				return true;
			else
				return false;
		}
		// The lookup and the prefix counting repeat the three-argument variant step for step; only
		// the accessList insertions below differ, so changes to the rules must be made in both
		// copies.
		List<String> delegate_access_list = new ArrayList<String>();
		List<String> read_share_access_list = new ArrayList<String>();
		int delegate_check = 0;
		int read_share_check = 0;
		boolean res = false;
		delegate_access_list = this.convertToKernelAccesses(EAccessRight.delegate);
		read_share_access_list = this.convertToKernelAccesses(EAccessRight.read_share);
		String currentQuery = "current.access";
		String ownerQuery = "owner";
		ArrayList<String> selects = new ArrayList<String>(Arrays.asList(currentQuery, ownerQuery));
		// A null or quoted id returns false without adding anything to accessList.
		if (businessObjectPhysicalId == null || businessObjectPhysicalId.indexOf('\'') >= 0)
			return false;
		String where_condition = "physicalid == '" + businessObjectPhysicalId + "'";
		List<Map<String, Object>> businessObjects = this.queryBusinessObject(context, null, null, where_condition, null, selects, (short) 0);
		if (businessObjects.size() == 1) {
			String current_access = (String) businessObjects.get(0).get(currentQuery);
			String owner = (String) businessObjects.get(0).get(ownerQuery);
			// On the all or owner path true is returned and accessList is left unchanged.
			if (current_access.equals("all") || (owner.equals(context.getUser())))
				return true;
			List<String> current_access_list = new ArrayList<String>(Arrays.asList(current_access.split(",")));
			if (!current_access.equals("")) {
				for (int i = 0; i < delegate_access_list.size(); i++) {
					if (current_access_list.contains(delegate_access_list.get(i)) || delegate_access_list.get(i).equals("revise")) {
						delegate_check++;
					} else
						break;
				}
				for (int i = 0; i < read_share_access_list.size(); i++) {
					if (delegate_check != delegate_access_list.size()) {
						if (current_access_list.contains(read_share_access_list.get(i))) {
							read_share_check++;
						} else
							break;
					} else
						break;
				}

				_logger.trace("Results: delegate = " + delegate_check + "(" + delegate_access_list.size() + ") readShare = " + read_share_check + "(" + read_share_access_list.size() + ")");
				if (delegate_check == delegate_access_list.size()) {
					// The detected level goes into accessList as soon as a list is fully covered,
					// even when res ends up false because newAccess ranks too high.
					accessList.add(0, EAccessRight.edit_share);
					res = newAccess.toInt()< EAccessRight.delegate.toInt() && newAccess.toInt() != EAccessRight.read_share.toInt();
				} else if (read_share_check == read_share_access_list.size()) {
					// read_share is added only when the delegate run is incomplete; when neither
					// list is covered, accessList is not touched.
					accessList.add(0, EAccessRight.read_share);
					res = newAccess.toInt()< EAccessRight.read_share.toInt();
				}
			}
		}
		return res;
	}

	/**
	 * Retrieves the sharing service access for the current user
	 *
	 * @param context
	 *            execution context
	 * @param objectIdList
	 *            list of business object physical ids
	 * @return sharing access value per requested object, none when no sharing is found
	 * @throws Exception
	 */
	protected List<EAccessRight> getSharingAccessService(Context context, List<String> objectIdList) throws Exception {
		// The context user name is passed as personId, which is then used as the name of the
		// Person object.
		return this.getSharingAccessService(context,context.getUser(), objectIdList);
	}

	/**
	 * Retrieves the sharing service access for a given person
	 *
	 * @param context
	 *            execution context
	 * @param personId
	 *            id of the person for which sharing should be computed
	 * @param objectIdList
	 *            list of business object physical ids
	 * @return sharing access value per requested object, none when no sharing is found
	 * @throws Exception
	 */
	protected List<EAccessRight> getSharingAccessService(Context context, String personId, List<String> objectIdList) throws Exception {
		_logger.trace("Start");

		List<EAccessRight> retAccessList = new ArrayList<EAccessRight>();
		// An empty objectIdList returns an empty list without any database call.
		if (!objectIdList.isEmpty()) {
			// Initialize return list to None
			for (final String busStr : objectIdList) {
				// Pre-filling with none keeps the result aligned by index with objectIdList,
				// including ids that are skipped below.
				retAccessList.add(EAccessRight.none);
			}
			// Person object built from type Person, name personId, revision "-" and vault eService
			// Production; it serves only as the root of the expansion below.
			BusinessObject person = new BusinessObject("Person", personId, "-", "eService Production");
			final String collBusIdStr = "from[Collection Content].to.physicalid";
			final String physicalId = "physicalid";
			final String accessStr = "attribute[Access].value";
			final String collAccessStr = "attribute[Content Access].value";

			// Populate map with requested ids
			Map<String, String> idAttrMap = new HashMap<String, String>();
			for (int i = 0; i < objectIdList.size(); i++) {
				// Access values are kept as strings, starting at none for every requested id;
				// duplicate ids share one map entry.
				idAttrMap.put(objectIdList.get(i), EAccessRight.none.toString());
			}

			// Check for user access
			List<String> selects = new ArrayList<String>();
			selects.add("physicalid");
			selects.add("owner");
			// Each template holds an empty matchlist with ',' as separator. Ids are inserted at
			// offset 23 or 51, which is the length of the opening text up to and including the
			// first quote, so they land right after it.
			String where = "(physicalid matchlist '' ',')";
			String whereColl = "(from[Collection Content].to.physicalid matchlist '' ',')";
			int offset = 23;
			int collOffset = 51;
			int listCount = 0;
			StringBuilder w = new StringBuilder(where);
			StringBuilder wc = new StringBuilder(whereColl);
			for (String id : objectIdList) {
				if (id == null)
					continue;

				id = id.trim();
				// Blank ids, "*", and ids containing a comma or a quote are left out of the where
				// clauses; their result slot stays none unless a later lookup matches their map
				// key.
				if (id.length() == 0 || id.equals("*") || id.indexOf(",") >= 0 || id.indexOf("'") >= 0)
					continue;

				if (listCount > 0) {
					// After every 256 ids the current matchlist is closed and an OR opens a new
					// one; 31 and 59 are the lengths of the two inserted strings. With ids A and
					// B, w becomes (physicalid matchlist 'A,B' ',').
					if (listCount % 256 == 0) {
						w.insert(offset, "' ',' OR physicalid matchlist '");
						offset += 31;
						wc.insert(collOffset, "' ',' OR from[Collection Content].to.physicalid matchlist '");
						collOffset += 59;
					} else {
						w.insert(offset, ",");
						offset += 1;
						wc.insert(collOffset, ",");
						collOffset += 1;
					}
				}
				// Each offset advances by the length inserted, so the next id lands just before
				// the closing ' ',').
				w.insert(offset, id);
				offset += id.length();
				wc.insert(collOffset, id);
				collOffset += id.length();

				listCount++;
			}

			String queryWhere = null;
			String queryWhereColl = null;
			// 29 is the length of the untouched template, meaning no id was inserted; both clauses
			// then become empty strings.
			if (w.length() == 29) {
				queryWhere = "";
				queryWhereColl = "";
			} else {
				queryWhere = w.toString();
				queryWhereColl = wc.toString();
			}

			// Searches all types and vaults with the id filter, reading physicalid and owner for
			// each hit.
			List<Map<String, Object>> results = this.queryBusinessObject(context, "*", null, queryWhere, "*", selects, (short) 0);

			for (int i = 0; i < results.size(); i++) {
				// The owner select is compared directly with personId, so ownership counts only
				// when personId is the owner name.
				if (((String) results.get(i).get("owner")).equals(personId)) {
					String id = (String) results.get(i).get("physicalid");
					if (idAttrMap.containsKey(id)) {
						// Objects owned by the person start at edit_share, and sharing links
						// can only raise that value.
						idAttrMap.put(id, AccessRightsConstants.EACCESSRIGHT_EDIT_SHARE.toString());
					}
				}
			}
			// Expand person object
			ExpansionIterator personExpand = person.getExpansionIterator(context, "Sharing Access,Collection Sharing Access", "*", new StringList(new String[] { physicalId, collBusIdStr }), new StringList(new String[] { accessStr, collAccessStr }), true, false, (short) 1, queryWhere + " || " + queryWhereColl, "", (short) 0, false, false, (short) 0);
			while (personExpand.hasNext()) {
				RelationshipWithSelect relationshipSelect = personExpand.next();
				BusinessObjectWithSelect relatedBusSelect = relationshipSelect.getTarget();
				// Retrieve related object physical id
				String relatedBusIDStr = relatedBusSelect.getSelectData(physicalId);
				// Check by related object id
				if (relatedBusIDStr != null && idAttrMap.containsKey(relatedBusIDStr)) {
					// Retrieve access
					String relAccessStr = relationshipSelect.getSelectData(accessStr);
					// Keeps the higher of the stored access and the relationship's access, ranked
					// by toInt, so several links to one object give their maximum.
					if (EAccessRight.fromString(idAttrMap.get(relatedBusIDStr)).toInt() < EAccessRight.fromString(relAccessStr).toInt()) {
						idAttrMap.put(relatedBusIDStr, relAccessStr);
					}
				}
				// Check by collection
				StringList collIdList = relatedBusSelect.getSelectDataList(collBusIdStr);
				// When the target has Collection Content, its Content Access value is applied the
				// same way to every requested id among those contents.
				if (collIdList != null) {
					// Retrieve access
					String collRelAccessStr = relationshipSelect.getSelectData(collAccessStr);
					for (int j = 0; j < collIdList.size(); j++) {
						String busIdTmp = collIdList.get(j);
						if (idAttrMap.containsKey(busIdTmp)) {
							if (EAccessRight.fromString(idAttrMap.get(busIdTmp)).toInt() < EAccessRight.fromString(collRelAccessStr).toInt()) {
								idAttrMap.put(busIdTmp, collRelAccessStr);
							}
						}
					}
				}
			}
			personExpand.close();

			// Copies the final values back by position; repeated ids in objectIdList all receive
			// the shared value.
			for (int i = 0; i < objectIdList.size(); i++) {
				if (idAttrMap.containsKey(objectIdList.get(i))) {
					retAccessList.set(i, EAccessRight.fromString(idAttrMap.get(objectIdList.get(i))));
				}
			}
		}
		_logger.trace("End");
		return retAccessList;
	}

	/**
	 * Modifies business objects attribute values
	 *
	 * @throws MatrixException
	 *
	 * 
	 */
	@Override
	public void modifyBusinessObjectAttributeValues(Context context, String businessObjectIdValue, Map<String, Object> attributeNameAndValues) throws MatrixException {
		_logger.trace("Modifying business object {} with attribute values {}", businessObjectIdValue, attributeNameAndValues);
		
		// Every value in the map is cast to String in the loop, so a value of another type throws
		// ClassCastException before setAttributeValues writes anything. All attributes are then
		// written in one call.
		BusinessObject businessObjectToBeModified = new BusinessObject(businessObjectIdValue);
		AttributeList activityAttributeList = new AttributeList();

		for (String attributeName : attributeNameAndValues.keySet()) {
			String attributeValue = (String) attributeNameAndValues.get(attributeName);

			AttributeType attributeType = new AttributeType(attributeName);
			Attribute attribute = new Attribute(attributeType, attributeValue);

			activityAttributeList.add(attribute);
		}
		businessObjectToBeModified.setAttributeValues(context, activityAttributeList);
	}

	
	/**
	 * Modifies business object owner
	 *
	 * @throws MatrixException
	 *
	 * 
	 */
	@Override
	public void modifyBusinessObjectOwnerValue(Context context, String businessObjectIdValue, String ownerName) throws MatrixException {
		BusinessObject businessObjectToBeModified = new BusinessObject(businessObjectIdValue);
		// setOwner is followed by update, and the trace is logged only after both succeed.
		businessObjectToBeModified.setOwner(context,ownerName);	
		businessObjectToBeModified.update(context);
		_logger.trace("Modifying business object {} with attribute values {}", businessObjectIdValue, ownerName);
	}

	
	/**
	 * Creates a business object
	 *
	 * @throws MatrixException
	 * @return physicalid of the new object
	 *
	 * 
	 */
	@Override
	public String createBusinessObject(Context context, String businessObjectTypeValue, String businessObjectName, String businessObjectRevisionValue, String businessObjectPolicyValue, String businessObjectVault, String businessObjectOrganization, String businessObjectProject, Map<String, Object> attributeNameAndValues) throws MatrixException {
		_logger.trace("Creating business object with type:{}, name:{}, revision:{}, policy:{}, vault:{}", businessObjectTypeValue, businessObjectName, businessObjectRevisionValue,businessObjectPolicyValue, businessObjectVault);
		
		// The vault is given when the object is constructed; policy, organization and project go
		// to create. A null attribute map gives an empty attribute list.
		BusinessObject businessObjectToBeCreated = new BusinessObject(businessObjectTypeValue,businessObjectName, businessObjectRevisionValue,businessObjectVault);
		AttributeList activityAttributeList = new AttributeList();

		if(attributeNameAndValues!=null){
			for (String attributeName : attributeNameAndValues.keySet()) {
				String attributeValue = (String) attributeNameAndValues.get(attributeName);

				AttributeType attributeType = new AttributeType(attributeName);
				Attribute attribute = new Attribute(attributeType, attributeValue);

				activityAttributeList.add(attribute);
			}
		}
		businessObjectToBeCreated.create(context, businessObjectPolicyValue, new Visuals(), activityAttributeList, businessObjectOrganization, businessObjectProject, new BusinessInterfaceList());
		List<String> names = new ArrayList<String>();
		names.add("physicalid");
		// The object id from getObjectId is read back with the select physicalid, and that
		// physical id is returned.
		return (String) this.getBusinessObjectAttributeValues(context, businessObjectToBeCreated.getObjectId(), names).get("physicalid");
	}

	/**
	 * Gets the access rights navigation services
	 *
	 * @throws Exception
	 */
	protected IAccessRightsNavigationServices getAccessRightsNavigationServices() throws Exception {
		// Looked up from AccessRightsServicesProvider only while the field is null, then cached in
		// it.
		if (null == _accessRightsNavigationServices) {
			_accessRightsNavigationServices = AccessRightsServicesProvider.getAccessRightsNavigationServices();
		}
		return _accessRightsNavigationServices;
	}

	/**
	 * Retrieves business object's attribute values
	 *
	 * @param context
	 *            execution context
	 * @param businessObjectPhysicalId
	 *            business object id
	 * @param attributeNameList
	 *            attribute name list
	 * @return a map of attribute names (as key) and attribute values (as value)
	 * @throws MatrixException
	 *
	 * 
	 */
	@Override
	public Map<String, Object> getBusinessObjectAttributeValues(Context context, String businessObjectPhysicalId, List<String> attributeNameList) throws MatrixException {
		_logger.trace("Get attributes {} of businessobject {}", attributeNameList, businessObjectPhysicalId);

		List<String> oids = new ArrayList<String>();
		oids.add(businessObjectPhysicalId);

		StringList busSelects = new StringList(attributeNameList.toArray(new String[0]));
		// Reads a single object; each name in attributeNameList is both a select expression and
		// the key of the returned map.
		BusinessObjectWithSelect bwos = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, oids.toArray(new String[0]), busSelects, false).firstElement();

		Map<String, Object> attributeValueMap = new HashMap<String, Object>(attributeNameList.size());

		for (int i = 0; i < attributeNameList.size(); i++) {
			attributeValueMap.put(attributeNameList.get(i), bwos.getSelectData(busSelects.get(i)));
		}

		return attributeValueMap;
	}

	
	/**
	 * Creates a composed business object
	 *
	 * @param context
	 *            execution context
	 * @param businessObjectTypeValue
	 *            business object type name
	 * @param businessObjectNameValue
	 *            business object name
	 * @param businessObjectRevisionValue
	 *            business object revision
	 * @param businessObjectPolicyValue
	 *            business object policy
	 * @param businessObjectOrganization
	 *            business object organization
	 * @param businessObjectProject
	 *            business object project
	 * @param attributeNameAndValues
	 *            a map (attribute name as key and attribute value as value) corresponding to attribute values to be set after the creation
	 * @param composerPhysicalId
	 *            physical id of the composer business object
	 * @param relationshipType
	 *            type of the relationship from the composer
	 * @throws MatrixException
	 * @return physicalid of the new object
	 *
	 * 
	 */
	@Override
	public String createComposedBusinessObject(Context context, String businessObjectTypeValue, String businessObjectNameValue, String businessObjectRevisionValue, String businessObjectPolicyValue, String businessObjectOrganization, String businessObjectProject, Map<String, Object> attributeNameAndValues, String composerPhysicalId, String relationshipType) throws MatrixException {
		_logger.trace("Creating composed business object with type:{}, name:{}, revision:{}, policy:{}", businessObjectTypeValue, businessObjectNameValue, businessObjectRevisionValue,businessObjectPolicyValue);

		// The relationship type and the composer are passed to createAsComposee, and no vault is
		// given. Attributes, organization and project are applied only after the object exists.
		BusinessObject businessObjectToBeCreated = new BusinessObject(businessObjectTypeValue, businessObjectNameValue, businessObjectRevisionValue, null);
		businessObjectToBeCreated.createAsComposee(context, businessObjectPolicyValue, relationshipType,composerPhysicalId);
		AttributeList activityAttributeList = new AttributeList();

		if (attributeNameAndValues != null) {
			for (String attributeName : attributeNameAndValues.keySet()) {
				String attributeValue = (String) attributeNameAndValues.get(attributeName);

				AttributeType attributeType = new AttributeType(attributeName);
				Attribute attribute = new Attribute(attributeType, attributeValue);

				activityAttributeList.add(attribute);
			}
		}
		// setAttributeValues is called even when the map is null, in which case the list is empty.
		businessObjectToBeCreated.setAttributeValues(context, activityAttributeList);

		// Organization and project owners are set only when a value is given.
		if (businessObjectOrganization != null)
			businessObjectToBeCreated.setOrganizationOwner(context, businessObjectOrganization);

		if (businessObjectProject != null)
			businessObjectToBeCreated.setProjectOwner(context, businessObjectProject);

		// We return the physical id of the created object
		List<String> names = new ArrayList<String>();
		names.add("physicalid");
		return (String) this.getBusinessObjectAttributeValues(context, businessObjectToBeCreated.getObjectId(), names).get("physicalid");
	}

	
	/**
	 * Retrieves relationship's attribute values
	 *
	 * @throws MatrixException
	 */
	public static Map<String, Object> getRelationshipAttributeValues(Context context, String relationshipPhysicalId,List<String> attributeNameList) throws MatrixException {
		_logger.trace("Get attributes {} of relationship {}", attributeNameList, relationshipPhysicalId);
		List<String> oids = new ArrayList<String>();
		oids.add(relationshipPhysicalId);

		StringList relSelects = new StringList(attributeNameList.toArray(new String[0]));
		// Same read pattern as getBusinessObjectAttributeValues, applied to one relationship
		// through getSelectRelationshipData.
		RelationshipWithSelect rwos = (RelationshipWithSelect) Relationship.getSelectRelationshipData(context, oids.toArray(new String[0]), relSelects, false).firstElement();

		Map<String, Object> attributeValueMap = new HashMap<String, Object>(attributeNameList.size());

		for (int i = 0; i < attributeNameList.size(); i++) {
			attributeValueMap.put(attributeNameList.get(i), rwos.getSelectData(relSelects.get(i)));
		}

		return attributeValueMap;
	}

	/**
	 * Expands an access level into kernel access names using switch fall-through: delegate adds
	 * changeowner and changesov, then the edit names, 21 in total; read_share adds changesov, then
	 * the read names, 6 in total. edit_share is treated as delegate; none and any other value give
	 * an empty list.
	 */
	protected List<String> convertToKernelAccesses(EAccessRight eright) throws Exception {
		List<String> results = new ArrayList<String>();
		EAccessRight myAccess=eright;
		if(EAccessRight.edit_share.equals(eright))
			myAccess=EAccessRight.delegate;	
		switch (myAccess) {
			case delegate:
				results.add("changeowner");
				results.add("changesov");
			// The edit case alone gives 19 names, ending with the five read names; its break stops
			// fall-through into read_share.
			case edit:
				results.add("changename");
				results.add("changevault");
				results.add("checkin");
				results.add("delete");
				results.add("demote");
				results.add("fromconnect");
				results.add("fromdisconnect");
				results.add("lock");
				results.add("modify");
				results.add("promote");
				results.add("reserve");
				results.add("revise");
				results.add("unlock");
				results.add("unreserve");
				results.add("read");
				results.add("checkout");
				results.add("show");
				results.add("toconnect");
				results.add("todisconnect");
				break;
			case read_share:
				results.add("changesov");
			// The read case alone gives read, checkout, show, toconnect and todisconnect.
			case read:
				results.add("read");
				results.add("checkout");
				results.add("show");
				results.add("toconnect");
				results.add("todisconnect");
				break;
			case none:
				break;
			default:
				break;
		}
		return results;
	}

	/**
	 * Returns the physical id of the collection content access object of a collection
	 *
	 * @throws Exception
	 */
	protected String getCollectionContentProxy(Context context, String collectionPhysicalId) throws Exception {
		String contentAccessSelect = "from[Collection Content Access].to.physicalid";
		List<String> selects = new ArrayList<String>();
		selects.add(contentAccessSelect);
		// Reads the physical id across Collection Content Access through the provider's services
		// instance rather than through this object.
		Map<String, Object> values = ServicesBaseProvider.getServicesBaseServices().getBusinessObjectAttributeValues(context, collectionPhysicalId, selects);
		// With one select requested the map holds one key, and its value is returned as a String.
		if (values.size() == 1) {
			return (String) values.get(contentAccessSelect);
		} else {
			throw new SharingException("Error.Internal", "Unexpected collection content cardinality");
		}
	}

	/**
	 * Creates a relationship
	 *
	 * @param context
	 *            execution context
	 * @param type
	 *            relationship type name
	 * @param businessObjectPhysicalId1
	 *            physical id of business object 1
	 * @param businessObjectPhysicalId2
	 *            physical id of business object 2
	 * @param organization
	 *            relationship organization
	 * @param project
	 *            relationship project
	 * @param attributeNameAndValues
	 *            a map (attribute name as key and attribute value as value) corresponding to attribute values to be set at the time of the creation
	 * @throws MatrixException
	 *
	 * @return relationship physical id
	 *
	 * 
	 */
	@Override
	public String createRelationship(Context context, String type, String businessObjectPhysicalId1, String businessObjectPhysicalId2, String organization, String project, Map<String, Object> attributeNameAndValues) throws MatrixException {
		_logger.trace("Creating relationship with type: {}, from: {}, to: {}", type, businessObjectPhysicalId1, businessObjectPhysicalId2);

		RelationshipType relType = new RelationshipType(type);

		BusinessObject fromobj = new BusinessObject(businessObjectPhysicalId1);
		BusinessObject toobj = new BusinessObject(businessObjectPhysicalId2);

		AttributeList activityAttributeList = new AttributeList();

		if (attributeNameAndValues != null) {
			// Values are cast to String, as in the other attribute writers; a null map gives an
			// empty attribute list.
			for (final String attributeName : attributeNameAndValues.keySet()) {
				final String attributeValue = (String) attributeNameAndValues.get(attributeName);

				AttributeType attributeType = new AttributeType(attributeName);
				Attribute attribute = new Attribute(attributeType, attributeValue);
				activityAttributeList.add(attribute);
			}

		}

		// Connects from the first physical id to the second in one call, passing the attributes,
		// organization and project.
		Relationship relationship = fromobj.connect(context,
				new Visuals(), relType, true, toobj, new BusinessInterfaceList(),
				activityAttributeList, null, organization, project);

		List<String> names = new ArrayList<String>();
		names.add("physicalid");
		// The value from getName is used as the relationship id when reading back its physicalid.
		return (String) getRelationshipAttributeValues(context, relationship.getName(), names).get("physicalid");
	}

	/**
	 * Deletes a relationship
	 *
	 * @param context
	 *            execution context
	 * @param objectId
	 *            relationship id
	 * @throws MatrixException
	 *
	 * 
	 */
	@Override
	public void deleteRelationship(Context context, String objectId) throws MatrixException {
		_logger.trace("Deleting relationship: {}", objectId);
		// Builds the relationship from the given id and removes it right away.
		Relationship relationship = new Relationship(objectId);
		relationship.remove(context);
	}

	/**
	 * Modifies relationship attribute values
	 *
	 * @throws MatrixException
	 *
	 * 
	 */
	@Override
	public void modifyRelationshipAttributeValues(Context context, String businessObjectIdValue, Map<String, Object> attributeNameAndValues) throws MatrixException {
		_logger.trace("Modifying business object {} with attribute values {}", businessObjectIdValue, attributeNameAndValues);
		// The id is used to build a Relationship; unlike the create methods, the attribute map is
		// iterated without a null check, so it must be non-null.
		Relationship relationshipToBeModified = new Relationship(businessObjectIdValue);
		AttributeList activityAttributeList = new AttributeList();

		for (final String attributeName : attributeNameAndValues.keySet()) {
			final String attributeValue = (String) attributeNameAndValues.get(attributeName);

			final AttributeType attributeType = new AttributeType(attributeName);
			final Attribute attribute = new Attribute(attributeType, attributeValue);

			activityAttributeList.add(attribute);
		}
		relationshipToBeModified.setAttributeValues(context, activityAttributeList);
	}

	public List<Map<String, Object>> queryBusinessObject(Context context , String type, String name, String where, String vault, List<String> selects, short pageSize) throws MatrixException, SharingException  {
    	Query query = new Query();
    	query.open(context);
    	

		// A null type, name, where or vault leaves that query setting unset, so only the given
		// criteria apply.
		if (type != null) {
			query.setBusinessObjectType(type);
		}
		
		if (name != null) {
			query.setBusinessObjectName(name);
		}
		
		if(where != null){
			query.setWhereExpression(where);
		}
		
		if (vault != null) {
			query.setVaultPattern(vault);
		}

	  	StringList selectstrs = new StringList(selects.toArray(new String[0]));
	  	// pageSize is passed straight to the iterator; the callers here pass 0.
	  	QueryIterator it = query.getIterator(context,selectstrs,pageSize);
	  	List<Map<String,Object>> ret = new ArrayList<Map<String,Object>>();
		try {
			while (it.hasNext()) {
				BusinessObjectWithSelect busObj = (BusinessObjectWithSelect) it.next();
				Map<String,Object> row = new HashMap<String,Object>();
		      // Each row maps every select string to its getSelectData value, using the same
		      // strings the caller passed.
		      for(int i=0;i<selectstrs.size();i++){
		    	  row.put(selectstrs.get(i), busObj.getSelectData(selectstrs.get(i)));
		      }
		      ret.add(row);
			}
		} finally {
			// The iterator and the query are closed even when reading a row throws.
			it.close();
			query.close(context);
		}
        return  ret;
	}
	/**
	 * Builds a matchlist-style clause: property, operator, the values joined by commas inside
	 * quotes, then ' ',' as separator. For physicalid, matchlist and [a, b] it gives physicalid
	 * matchlist 'a,b' ','. An empty list gives only physicalid matchlist '.
	 */
	public String StringWhereClause(String property, String operator, List<String> values){		
		String where = "";
		where += property + " " + operator + " '";
		for(int i=0;i<values.size();i++){
			where+=values.get(i);
			if((i+1)!=values.size()){
				where+=",";
			}
			else{
				where+="' ','";
			}
		}

		return where;
	}
}
