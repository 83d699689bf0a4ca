/*
 * Returns a new IServicesBase instance on each call, created by reflection from one fixed
 * implementation class name.
 */
package com.lanvebex.accessrights.model.itf;

public class ServicesBaseProvider 
{
	private static final String m_ServicesBase = "com.lanvebex.accessrights.model.implement.ServicesBase";

	public static IServicesBase getServicesBaseServices() throws Exception 
	{
		return (IServicesBase)Class.forName(m_ServicesBase).newInstance();
	}
}
