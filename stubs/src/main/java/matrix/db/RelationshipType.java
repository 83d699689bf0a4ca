// Stand-in for the platform's kernel API (stubs/): the name of a relationship type.
package matrix.db;

public class RelationshipType
{
	final String name;

	public RelationshipType(String name)
	{
		this.name = name;
	}
}
