// Stand-in for the platform's kernel API (stubs/): finds the objects whose type, name and vault match the patterns set (all when not set) and
// that pass the where clause.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Query
{
	private String _type = "*";
	private String _name = "*";
	private String _vault = "*";
	private String _where = "";

	public void open(Context context)
	{
	}

	public void close(Context context)
	{
	}

	public void setBusinessObjectType(String type)
	{
		_type = type;
	}

	public void setBusinessObjectName(String name)
	{
		_name = name;
	}

	public void setVaultPattern(String vault)
	{
		_vault = vault;
	}

	public void setWhereExpression(String where)
	{
		_where = where;
	}

	public QueryIterator getIterator(Context context, StringList selects, short pageSize) throws MatrixException
	{
		return getIterator(context, selects, pageSize, null);
	}

	/**
	 * This stub ignores pageSize and orderBy and returns matches in store insertion order, whereas
	 * the platform's query sorts its results by the orderBy selects.
	 */
	public QueryIterator getIterator(Context context, StringList selects, short pageSize, StringList orderBy) throws MatrixException
	{
		Where.Test filter = Where.parse(_where);
		List<BusinessObjectWithSelect> found = new ArrayList<BusinessObjectWithSelect>();
		for (Store.Obj o : new ArrayList<Store.Obj>(Store.objects.values()))
		{
			if (Store.matches(_type, o.type) && Store.matches(_name, o.name) && Store.matches(_vault, o.vault)
					&& filter.on(select -> Store.select(context, o, select)))
				found.add(new BusinessObjectWithSelect(context, o, selects));
		}
		return new QueryIterator(found.iterator());
	}
}
