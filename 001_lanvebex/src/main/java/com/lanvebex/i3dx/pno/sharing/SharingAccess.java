/*
 * Four distinct constant instances stand for sharing access levels and are compared by identity.
 * fromString maps the text constants from SharingConstants onto them.
 */
package com.lanvebex.i3dx.pno.sharing;

/**
 * Access rights values
 *
 */
public final class SharingAccess {
	public static final SharingAccess Delegate =new SharingAccess();
	public static final SharingAccess Read =new SharingAccess();
	public static final SharingAccess None =new SharingAccess();
	public static final SharingAccess Edit =new SharingAccess();
	
	/**
	 * @param value
	 * @return
	 * @throws Exception 
	 */
	static public SharingAccess fromString(String value) throws Exception {
		
		switch(value) {
			case SharingConstants.SHARINGACCESS_NONE:
				return None;
			case SharingConstants.SHARINGACCESS_READ:
				return Read;
			case SharingConstants.SHARINGACCESS_EDIT:
				return Edit;
			// An empty string is read as Delegate, not None. Any other unknown text throws a
			// SharingException that carries the value as its message parameter. A null value makes
			// the switch throw NullPointerException.
			case "":
			case SharingConstants.SHARINGACCESS_DELEGATE:
				return Delegate;
			default:
				throw new SharingException(SharingException.ERROR_INVALIDSHARINGACCESS, new String[]{value}, "");
		}
	}

}
