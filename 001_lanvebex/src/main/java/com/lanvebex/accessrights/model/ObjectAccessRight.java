/*
 * Collects the atomic access rights held on one object, identified by its PID, and reduces them to
 * the single strongest right. Rights are appended through either add overload, and duplicates are
 * kept. getListOfAtomicAccessRights returns the internal list itself, so changes made through it
 * change the compiled result.
 */
package com.lanvebex.accessrights.model;

import com.lanvebex.accessrights.model.itf.EAccessRight;

import java.util.ArrayList;
import java.util.List;

public class ObjectAccessRight
{
	private final String _objectPID;
	private final List<AtomicAccessRight> _atomicAccessRights;

	public ObjectAccessRight(String objectPID)
	{
		_objectPID = objectPID;
		_atomicAccessRights = new ArrayList<AtomicAccessRight>();
	}

	public String GetComponent() 
	{
		return _objectPID;
	}

	public List<AtomicAccessRight> getListOfAtomicAccessRights() 
	{
		return _atomicAccessRights;
	}

	public void addAtomicAccessRight(EAccessRight accessRight, String grantingCollectionID)
	{
		_atomicAccessRights.add(new AtomicAccessRight(accessRight, grantingCollectionID));
	}

	public void addAtomicAccessRight(AtomicAccessRight atomicAccessRight)
	{
		_atomicAccessRights.add(atomicAccessRight);
	}

	public void clearAtomicAccessRights()
	{
		_atomicAccessRights.clear();
	}

	/**
	 * Keeps the highest numeric value among the entries, starting from none (0). For example, read
	 * (1) and edit (3) compile to edit, and an empty list gives none.
	 */
	public EAccessRight getCompiledAccessRight()
	{
		int maxAccess = EAccessRight.none.toInt();
		for(AtomicAccessRight ar : _atomicAccessRights)
		{
			maxAccess = Math.max(maxAccess, ar.getAccessRight().toInt());
		}
		
		return EAccessRight.fromInt(maxAccess);
	}
}
