// Stand-in for the platform's kernel API (stubs/): one name and value of a history entry's information.
package matrix.db;

public class NameValue
{
	private final String _name;
	private final String _value;

	NameValue(String name, String value)
	{
		_name = name;
		_value = value;
	}

	public String getName()
	{
		return _name;
	}

	public String getValue()
	{
		return _value;
	}
}
