// Stand-in for the platform's kernel API (stubs/): the attribute values of one call.
package matrix.db;

import java.util.ArrayList;

public class AttributeList extends ArrayList<Attribute>
{
}
