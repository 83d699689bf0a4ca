/*
 * Holds one access right value, optionally paired with the ID of the collection that granted it.
 * Its package-private getters are read by ObjectAccessRight when it compiles an object's overall
 * right.
 */
package com.lanvebex.accessrights.model;

import com.lanvebex.accessrights.model.itf.EAccessRight;

public class AtomicAccessRight
{
	private EAccessRight _accessRight = null;
	private String       _collectionID = null;
	
	/**
	 * Leaves the granting collection ID null.
	 */
	public AtomicAccessRight(EAccessRight accessRight)
	{
		_accessRight = accessRight;
	}

    public AtomicAccessRight(EAccessRight accessRight, String grantingCollectionID)
    {
        _accessRight = accessRight;
        _collectionID = grantingCollectionID;
    }

	EAccessRight getAccessRight()
	{
		return _accessRight;
	}
	
	String getGrantingCollectionID ()
	{
	    return _collectionID;
	}
}
