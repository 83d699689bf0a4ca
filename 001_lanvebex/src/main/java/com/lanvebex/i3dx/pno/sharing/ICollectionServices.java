package com.lanvebex.i3dx.pno.sharing;

import com.lanvebex.accessrights.model.itf.ICollectionAuthoringServices;
import com.lanvebex.accessrights.model.itf.ICollectionNavigationServices;

import java.util.List;

import matrix.db.Context;

/**
 * Combines collection navigation and authoring. The methods redeclared here have the same
 * signatures as the inherited ones, so they add no operations; only the parameter naming
 * (collection ID rather than PID) and the docs differ. CollectionServicesProvider in this package
 * supplies instances.
 */
public interface ICollectionServices
extends ICollectionNavigationServices, ICollectionAuthoringServices {

	/**
	 * Creates a collection
	 *
	 * @param context
	 * @param title (optional)
	 * @throws Exception
	 */
	String createCollection(Context context, String title) throws Exception;
	
	/**
	 * Deletes a collection 
	 *
	 * @param context
	 * @param collectionID
	 * @throws Exception
	 */
	void deleteCollection(Context context, String collectionID) throws Exception;
	
	/**
	 * Get the content of a collection 
	 *
	 * @param context
	 * @param collectionID
	 * @return  The list of object IDs
	 * @throws Exception
	 */
	List<String> getCollectionContent(Context context, String collectionID) throws Exception;
	
	/**
	 * Retrieve the title of a collection
	 *
	 * @param context
	 * @param collectionID
	 * @return  The title
	 * @throws Exception
	 */
	String getCollectionTitle(Context context, String collectionID) throws Exception;

	/**
	 * Get the list of collections
	 *
	 * @param context
	 * @return  The list of collections
	 * @throws Exception
	 */
	List<String> getMyCollections(Context context) throws Exception;
	
	/**
	 * Add objects to a collections
	 *
	 * @param context
	 * @param collectionID
	 * @param objectIDs       a list of object IDs
	 * @throws Exception
	 */
	void addObjectsToCollection(Context context, String collectionID, List<String> objectIDs) throws Exception;
	
	/**
	 * Modifies the title of a collection
	 *
	 * @param context
	 * @param collectionID
	 * @param title
	 * @throws Exception
	 */
	void modifyCollectionTitle(Context context, String collectionID, String title) throws Exception;

	/**
	 * Remove objects to a collections
	 *
	 * @param context
	 * @param collectionID
	 * @param objectIDs       a list of object IDs
	 * @throws Exception
	 */
	void removeObjectsFromCollection(Context context, String collectionID, List<String> objectIDs) throws Exception;
}
