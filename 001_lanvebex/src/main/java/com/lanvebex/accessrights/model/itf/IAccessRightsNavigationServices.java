package com.lanvebex.accessrights.model.itf;

import com.lanvebex.i3dx.pno.sharing.SharingException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Read-only queries, always answered for the user of the given Context. ISharingServices extends
 * this interface together with the authoring one, so an instance from SharingServicesProvider
 * answers these queries as well. The object queries and the user or group queries all return maps.
 * The keys are PIDs for the "shared with me" queries and user or group names for the "granted on"
 * queries. The values are the right held. getSharingAccess returns one right per requested PID.
 * The select-based getObjectsSharedWithMe is the only method here that declares MatrixException
 * and SharingException instead of Exception, so callers of that overload can catch those two types
 * specifically. Overloads that take a boolean narrow how delegates are counted; the shorter forms
 * take no such choice.
 */
public interface IAccessRightsNavigationServices {
		
	/**
	 * Get the list of collections shared with the current user, together with the associated access rights
	 *
	 * @param context
	 * @return        Map of <key,value> = <Collection PID, Access on the collection>
	 * @throws Exception
	 */
	Map<String, EAccessRight> getCollectionsSharedWithMe(Context context) throws Exception;
	
	/**
	 * Get the list of collections shared with the current user as access on its content
	 *
	 * @param context
	 * @return        Map of <key,value> = <Collection PID, Access on the collection>
	 * @throws Exception
	 */
	Map<String, EAccessRight> getCollectionsContentSharedWithMe(Context context) throws Exception;

	/**
	 * Get the access rights of the current user on a list of objects
	 *
	 * @param context
	 * @param objectPIDs
	 * @return        list<accessRight>, one per Pid in ObjectPIDs
	 * @throws Exception
	 */
	List<EAccessRight> getSharingAccess(Context context, List<String> objectPIDs) throws Exception;
	
	/**
	 * Get the list of object shared with the current user, together with the associated access rights
	 *
	 * @param context
	 * @return        Map of <key,value> = <Object PID, Access on the object>
	 * @throws Exception
	 */
	Map<String, EAccessRight> getObjectsSharedWithMe(Context context) throws Exception;
	
	/**
	 * Get the list of object shared with the current user, together with the associated access rights
	 *
	 * @param context
	 * @param objectSelects The select used to retrieve the information
	 * @param typePattern	A type pattern used to filter results. Empty string if not used. Except empty string, must match TypePattern
	 * @return        List of <key,value> = <Selectable, Selectable value>
	 * @throws Exception
	 */
	List<HashMap<String, String>> getObjectsSharedWithMe(Context context, StringList objectSelects, String typePattern) throws MatrixException, SharingException;

	/**
	 * Retrieve users who have been granted access on collection
	 *
	 * @param context
	 * @param collectionPID The PID of the collection to check. May be a LDOid, a PIDOid or a URN
	 * @return        Map of <key,value> = <User Name, Access Right>
	 * @throws Exception
	 */
	Map<String, EAccessRight> getUsersGrantedOnCollection(Context context, String collectionPID) throws Exception;

	/**
	 * Retrieve users who have been granted access on collection
	 *
	 * @param context
	 * @param collectionPID            The PID of the collection to check. May be a LDOid, a PIDOid or a URN
	 * @param activeDelegatesOnly Ignore delegate/invalidated delegates ?
	 * @return        Map of <key,value> = <User Name, Access Right>
	 * @throws Exception
	 */
	Map<String, EAccessRight> getUsersGrantedOnCollection(Context context, String collectionPID, boolean activeDelegatesOnly) throws Exception;


	/**
	 * Retrieve users who have been granted access on the content of a collection
	 *
	 * @param context
	 * @param collectionPID            The PID of the collection to check. May be a LDOid, a PIDOid or a URN
	 * @return        Map of <key,value> = <User Name, Access Right>
	 * @throws Exception
	 */

	Map<String, EAccessRight> getUsersGrantedOnCollectionContent(Context context, String collectionPID) throws Exception;

	/**
	 * Retrieve users who have been granted access on the content of a collection
	 *
	 * @param context
	 * @param collectionPID       The PID of the collection to check. May be a LDOid, a PIDOid or a URN
	 * @param sharedWithDelegate
	 * @return        Map of <key,value> = <User Name, Access Right>
	 * @throws Exception
	 */
	Map<String, EAccessRight> getUsersGrantedOnCollectionContent(Context context, String collectionPID, boolean sharedWithDelegate) throws Exception;

	/**
	 * Retrieve groups which have been granted access on object
	 *
	 * @param context
	 * @param objectPID       The PID of the object to check
	 * @return        Map of <key,value> = <Group Name, Access Right>
	 * @throws Exception
	 */
	Map<String, EAccessRight> getGroupsGrantedOnObject(Context context, String objectPID) throws Exception;

	/**
	 * Retrieve users who have been granted access on object
	 *
	 * @param context
	 * @param objectPID            The PID of the object to check. May be a LDOid, a PIDOid or a URN
	 * @return        Map of <key,value> = <User Name, Access Right>
	 * @throws Exception
	 */
	Map<String, EAccessRight> getUsersGrantedOnObject(Context context, String objectPID) throws Exception;

	/**
	 * Retrieve users who have been granted access on object
	 *
	 * @param context
	 * @param objectPID            The PID of the object to check. May be a LDOid, a PIDOid or a URN
	 * @param activeDelegatesOnly Ignore delegate/invalidated delegates ?
	 * @return        Map of <key,value> = <User Name, Access Right>
	 * @throws Exception
	 */
	Map<String, EAccessRight> getUsersGrantedOnObject(Context context, String objectPID, boolean activeDelegatesOnly) throws Exception;
	
	/**
	 * Retrieve the last date for the current user on which an object has been shared with another user
	 *
	 * @param context
	 * @param statDelta
	 * @return        Date of last sharing, or null if never shared.
	 * @throws Exception
	 */
	Date getLastSharingDate(Context context, int statDelta) throws Exception;

	/**
	 * Get the access right on a collection shared presented by a user
	 *
	 * @param context
	 * @param collectionPID
	 * @param objectPIDs       A list of one or more object physical IDs
	 * @return a list of access rights
	 * @throws Exception
	 */
	List<EAccessRight> getSharingAccess(Context context, String collectionPID, List<String> objectPIDs) throws Exception;
}
