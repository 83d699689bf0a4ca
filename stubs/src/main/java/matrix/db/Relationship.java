// Stand-in for the platform's kernel API (stubs/): a relationship of the in-memory database, named by its id.
package matrix.db;

import java.util.Vector;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Relationship
{
	private final String _id;

	public Relationship(String id)
	{
		_id = id;
	}

	public void remove(Context context) throws MatrixException
	{
		Store.relationships.remove(Store.relationship(_id).id);
	}

	public void setAttributeValues(Context context, AttributeList attributes) throws MatrixException
	{
		Store.setAttributes(Store.relationship(_id).attributes, attributes);
	}

	/**
	 * A relationship's name is its id.
	 */
	public String getName()
	{
		return _id;
	}

	public static Vector<RelationshipWithSelect> getSelectRelationshipData(Context context, String[] ids, StringList selects, boolean unused) throws MatrixException
	{
		Vector<RelationshipWithSelect> list = new Vector<RelationshipWithSelect>();
		for (String id : ids)
			list.add(new RelationshipWithSelect(context, Store.relationship(id), selects, (short) 0, null));
		return list;
	}
}
