/*
 * Holds the exact, case-sensitive text values that SharingAccess.fromString accepts for each
 * access level.
 */
package com.lanvebex.i3dx.pno.sharing;

public final class SharingConstants {
	public static final String SHARINGACCESS_READ = "Read";
	public static final String SHARINGACCESS_EDIT = "Edit";
	public static final String SHARINGACCESS_DELEGATE = "Delegate";
	public static final String SHARINGACCESS_NONE = "None";
}
