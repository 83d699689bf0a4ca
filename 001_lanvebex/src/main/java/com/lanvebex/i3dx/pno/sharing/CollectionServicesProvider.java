/*
 * Builds an ICollectionServices by reflection from the collection authoring implementation class.
 * The cast throws ClassCastException unless that class also implements ICollectionServices.
 */
package com.lanvebex.i3dx.pno.sharing;

public class CollectionServicesProvider {
	
	private static final String CLASSNAME_COLLECTIONSERVICES = "com.lanvebex.accessrights.model.implement.CollectionAuthoringServices";

	public static ICollectionServices getCollectionServices() throws Exception 
	{
		return (ICollectionServices)Class.forName(CLASSNAME_COLLECTIONSERVICES).newInstance();
	}
}
