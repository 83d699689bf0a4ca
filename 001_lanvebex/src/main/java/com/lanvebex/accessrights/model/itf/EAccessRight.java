package com.lanvebex.accessrights.model.itf;

/**
 * Access right values
 *
 */
public enum EAccessRight {
	/**
	 * The numbers are ordered by strength. ObjectAccessRight keeps the highest number, so
	 * renumbering changes the compiled rights.
	 */
	none(0),
	read(1),
	read_share(2),
	edit(3),
	delegate(4),
	edit_share(5);

	private int _accessright;

	private EAccessRight(int accessRight)
	{
		_accessright = accessRight;
	}

	/**
	 * @return numeric value of the access right
	 */
	public int toInt()
	{
		return _accessright;
	}

	/**
	 * @param accessRight numeric value of the access right
	 * @return AccessRight, or null if the value is unknown
	 */
	static public EAccessRight fromInt(int accessRight)
	{
		// Numbers outside 0..5 return null instead of throwing, so callers must check the result.
		switch(accessRight)
		{
		case 0:
			return none;
		case 1:
			return read;
		case 2:
			return read_share;
		case 3:
			return edit;
		case 4:
			return delegate;
		case 5:
			return edit_share;
		default:
			return null;
		}
	}
	
	/**
	 * @param sAccessRight string representation of the access right
	 * @return AccessRight, or null if the value is unknown ('delegate' maps to edit_share)
	 */
	static public EAccessRight fromString(String sAccessRight)
	{
		// "delegate" maps to edit_share, not to the delegate constant. A null argument throws
		// NullPointerException from the string switch.
		switch(sAccessRight)
		{
		case "delegate":
		case "edit_share":
			return edit_share;
		case "edit":
			return edit;
		case "read_share":
			return read_share;
		case "read":
			return read;
		case "":
		case "none":
			return none;
		default:
			return null;
		}	
	}
}
