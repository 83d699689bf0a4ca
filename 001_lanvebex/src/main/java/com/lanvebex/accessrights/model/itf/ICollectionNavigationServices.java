package com.lanvebex.accessrights.model.itf;

import java.util.List;

import matrix.db.Context;

/**
 * Read-only lookups on collections. getCollectionPID turns an Idioid or URN into the physical ID
 * the other methods expect, so call it first when only an Idioid or URN is known.
 */
public interface ICollectionNavigationServices {

	/**
	 * Retrieve the title of a collection
	 *
	 * @param context
	 * @param collectionPID
	 * @return  The title
	 * @throws Exception
	 */
	String getCollectionTitle(Context context, String collectionPID) throws Exception;
	
	/**
	 * Retrieve the owner of a collection
	 *
	 * @param context
	 * @param collectionPID
	 * @return  The owner
	 * @throws Exception
	 */
	String getCollectionOwner(Context context, String collectionPID) throws Exception;
	
	/**
	 * Get the list of collections
	 *
	 * @param context
	 * @return  The list of collections
	 * @throws Exception
	 */
	List<String> getMyCollections(Context context) throws Exception;
	
	/**
	 * Get the content of a collection 
	 *
	 * @param context
	 * @param collectionPID
	 * @return  The list of object PIDs
	 * @throws Exception
	 */
	List<String> getCollectionContent(Context context, String collectionPID) throws Exception;
	
	/**
	 * Get Physical Id of a collection
	 *
	 * @param context
	 * @param collectionIdioid Idioid or URN
	 * @return  Physical ID
	 * @throws Exception
	 */
	String getCollectionPID(Context context, String collectionIdioid) throws Exception;
	
}
