// Stand-in for the platform's kernel API (stubs/): the select values read from one object or relationship.
package matrix.db;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.StringList;

abstract class SelectData
{
	private final Map<String, List<String>> _values = new HashMap<String, List<String>>();

	void put(String select, List<String> values)
	{
		_values.put(select, values);
	}

	/**
	 * The values of a select joined by "\u0007"; "" when there is none.
	 */
	public String getSelectData(String select)
	{
		List<String> values = _values.get(select);
		return values == null ? "" : String.join("\u0007", values);
	}

	/**
	 * The values of a select; null when there is none.
	 */
	public StringList getSelectDataList(String select)
	{
		List<String> values = _values.get(select);
		return values == null || values.isEmpty() ? null : new StringList(values.toArray(new String[0]));
	}
}
