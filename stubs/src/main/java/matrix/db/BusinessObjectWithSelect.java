// Stand-in for the platform's kernel API (stubs/): an object's values for the selects asked for, read when it was found.
package matrix.db;

import java.util.List;

public class BusinessObjectWithSelect extends SelectData
{
	BusinessObjectWithSelect(Context context, Store.Obj object, List<String> selects)
	{
		for (String select : selects)
			put(select, Store.select(context, object, select));
	}
}
