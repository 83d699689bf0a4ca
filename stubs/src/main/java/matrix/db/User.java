// Stand-in for the platform's kernel API (stubs/): a user, by name.
package matrix.db;

public class User
{
	private final String _name;

	User(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}
}
