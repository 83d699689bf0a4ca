package com.lanvebex.accessrights.model.itf;

import java.util.List;

import matrix.db.Context;

/**
 * CollectionServicesProvider in this package loads the implementation by class name. Every method
 * except createCollection identifies the collection by its PID. Objects are passed as lists of
 * physical IDs, and createCollection accepts an optional title.
 */
public interface ICollectionAuthoringServices {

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
	 * @param collectionPID
	 * @throws Exception
	 */
	void deleteCollection(Context context, String collectionPID) throws Exception;
	
	/**
	 * Modifies the title of a collection
	 *
	 * @param context
	 * @param collectionPID
	 * @param title
	 * @throws Exception
	 */
	void modifyCollectionTitle(Context context, String collectionPID, String title) throws Exception;
	
	/**
	 * Add objects to a collections
	 *
	 * @param context
	 * @param collectionPID
	 * @param objectPIDs       a list of object physical IDs
	 * @throws Exception
	 */
	void addObjectsToCollection(Context context, String collectionPID, List<String> objectPIDs) throws Exception;

	/**
	 * Remove objects to a collections
	 *
	 * @param context
	 * @param collectionPID
	 * @param objectPIDs       a list of object physical IDs
	 * @throws Exception
	 */
	void removeObjectsFromCollection(Context context, String collectionPID, List<String> objectPIDs) throws Exception;
	
	/**
	 * Modifies the owner of a collection
	 *
	 * @param context
	 * @param collectionPID
	 * @param owner
	 * @throws Exception
	 */
	void modifyCollectionOwner(Context context, String collectionPID, String owner) throws Exception;
}
