/*
 * Creates authoring and navigation service instances by reflection from fixed implementation class
 * names. Each call loads the class by name and builds a new instance. The session overload instead
 * looks up a constructor taking an HttpSession and passes the session to it.
 */
package com.lanvebex.accessrights.model.itf;

import java.lang.reflect.Constructor;

import jakarta.servlet.http.HttpSession;

/**
 * Loads the appropriate implementation of the AccessRightsServices interfaces
 *
 */
public class AccessRightsServicesProvider {
	
	private static final String m_AccessRightsAuthoringServices = "com.lanvebex.accessrights.model.implement.AccessRightsAuthoringServices";
	private static final String m_AccessRightsNavigationServices = "com.lanvebex.accessrights.model.implement.AccessRightsNavigationServices";

	public static IAccessRightsAuthoringServices getAccessRightsAuthoringServices() throws Exception 
	{
		// Needs a public no-argument constructor. A missing class or constructor reaches the
		// caller as an exception.
		return (IAccessRightsAuthoringServices)Class.forName(m_AccessRightsAuthoringServices).newInstance();
	}

	public static IAccessRightsAuthoringServices getAccessRightsAuthoringServices(HttpSession session) throws Exception 
	{
		Class<?> c = Class.forName(m_AccessRightsAuthoringServices);
		// getConstructor finds only a public constructor whose single parameter type is
		// HttpSession; otherwise it throws NoSuchMethodException.
		Constructor<?> ct = c.getConstructor(HttpSession.class);
		return (IAccessRightsAuthoringServices)ct.newInstance(session);
	}

	public static IAccessRightsNavigationServices getAccessRightsNavigationServices() throws Exception 
	{
		return (IAccessRightsNavigationServices)Class.forName(m_AccessRightsNavigationServices).newInstance();
	}
}
