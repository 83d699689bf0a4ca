// Stand-in for the platform's kernel API (stubs/): a relationship's values for the selects asked for, with the object an expansion reached through it.
package matrix.db;

import java.util.List;

public class RelationshipWithSelect extends SelectData
{
	private final String _type;
	private final short _level;
	private final BusinessObjectWithSelect _target;

	RelationshipWithSelect(Context context, Store.Rel relationship, List<String> selects, short level, BusinessObjectWithSelect target)
	{
		for (String select : selects)
			put(select, Store.select(context, relationship, select));
		_type = relationship.type;
		_level = level;
		_target = target;
	}

	public String getTypeName()
	{
		return _type;
	}

	public short getLevel()
	{
		return _level;
	}

	public BusinessObjectWithSelect getTarget()
	{
		return _target;
	}
}
