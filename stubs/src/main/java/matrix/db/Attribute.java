// Stand-in for the platform's kernel API (stubs/): an attribute value to set on an object or relationship.
package matrix.db;

public class Attribute
{
	final String name;
	final String value;

	public Attribute(AttributeType type, String value)
	{
		this.name = type.name;
		this.value = value;
	}
}
