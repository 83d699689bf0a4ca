/*
 * Builds the collection authoring and navigation services by loading fixed implementation class
 * names through reflection. Each call returns a new instance made with the no-argument
 * constructor. A failed load, or a class that does not implement the cast interface, raises an
 * exception.
 */
package com.lanvebex.accessrights.model.itf;

public class CollectionServicesProvider {
	
	private static final String m_CollectionAuthoringServices = "com.lanvebex.accessrights.model.implement.CollectionAuthoringServices";
	private static final String m_CollectionNavigationServices = "com.lanvebex.accessrights.model.implement.CollectionNavigationServices";

	public static ICollectionAuthoringServices getCollectionAuthoringServices() throws Exception 
	{
		return (ICollectionAuthoringServices)Class.forName(m_CollectionAuthoringServices).newInstance();
	}

	public static ICollectionNavigationServices getCollectionNavigationServices() throws Exception 
	{
		return (ICollectionNavigationServices)Class.forName(m_CollectionNavigationServices).newInstance();
	}

}
