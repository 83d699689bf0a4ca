package com.lanvebex.i3dx.pno.sharing;

public class SharingServicesProvider {
	
	private static final String CLASSNAME_SHARINGSERVICES = "com.lanvebex.accessrights.model.implement.AccessRightsAuthoringServices";

	/**
	 * Creates a new ISharingServices instance, from the class named above, by reflection on each call.
	 */
	public static ISharingServices getSharingServices() throws Exception 
	{
		return (ISharingServices)Class.forName(CLASSNAME_SHARINGSERVICES).newInstance();
	}
}
