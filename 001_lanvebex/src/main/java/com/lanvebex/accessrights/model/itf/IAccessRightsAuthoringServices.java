package com.lanvebex.accessrights.model.itf;

import java.util.List;

import matrix.db.Context;

/**
 * AccessRightsServicesProvider supplies instances by loading an implementation class by name.
 * Every share method has an unshare counterpart that takes no access right. Rights on a collection
 * and rights on its content are granted and removed independently. Giving a user full access to a
 * collection therefore needs both shareCollection and shareCollectionContent, and revoking it
 * needs both unshare methods. Users and groups are handled by separate methods.
 */
public interface IAccessRightsAuthoringServices {

	/**
	 * Gives access rights on a collection to a list of users
	 *
	 * @param context
	 * @param collectionPID
	 * @param userIDs          a list of user IDs as seen by 3DExperience (name, corporate ID)
	 * @param accessRight
	 * @throws Exception
	 */
	void shareCollection(Context context, String collectionPID, List<String> userIDs, EAccessRight accessRight) throws Exception;

	/**
	 * Gives the current user access rights on a collection to a list of users
	 * Shares the objects contained in the collection only
	 * to give access on the collection itself, use {@link #shareCollection} separately
	 *
	 * @param context
	 * @param collectionPID
	 * @param userIDs          a list of user IDs as seen by 3DExperience (name, corporate ID)
	 * @param accessRight
	 * @throws Exception
	 */
	void shareCollectionContent(Context context, String collectionPID, List<String> userIDs, EAccessRight accessRight) throws Exception;
	
	/**
	 * Removes access rights on a collection from a list of users
	 *
	 * @param context
	 * @param collectionPID
	 * @param userIDs          a list of user IDs as seen by 3DExperience (name, corporate ID)
	 * @throws Exception
	 */
	void unshareCollection(Context context, String collectionPID, List<String> userIDs) throws Exception;
	
	/**
	 * Removes the current user access rights on the content of the collection from a list of users
	 * 
	 * @param context
	 * @param collectionPID
	 * @param userIDs          a list of user IDs as seen by 3DExperience (name, corporate ID)
	 * @throws Exception
	 */
	void unshareCollectionContent(Context context, String collectionPID, List<String> userIDs) throws Exception;
	
	/**
	 * Gives access rights directly on an object to a list of users
	 *
	 * @param context
	 * @param objectPID
	 * @param userIDs          a list of user IDs as seen by 3DExperience (name, corporate ID)
	 * @param accessRight
	 * @throws Exception
	 */
	void shareObject(Context context, String objectPID, List<String> userIDs, EAccessRight accessRight) throws Exception;

	/**
	 * Removes direct access rights on an object from a list of users
	 *
	 * @param context
	 * @param objectPID
	 * @param userIDs          a list of user IDs as seen by 3DExperience (name, corporate ID)
	 * @throws Exception
	 */
	void unshareObject(Context context, String objectPID, List<String> userIDs) throws Exception;
	
	/**
	 * Grant access rights on an object to a list of groups
	 *
	 * @param context
	 * @param objectPID
	 * @param groups   list of group names
	 * @param accessRight
	 * @throws Exception
	 */
	void shareObjectWithGroups(Context context, String objectPID, List<String> groups, EAccessRight accessRight) throws Exception;
	
	/**
	 * Removes access rights on an object to a list of groups
	 *
	 * @param context
	 * @param objectPID
	 * @param groups   list of group names
	 * @throws Exception
	 */
	void unshareObjectWithGroups(Context context, String objectPID, List<String> groups) throws Exception;
}
