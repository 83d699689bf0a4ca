// Stand-in for the platform's kernel API (stubs/): the objects read by getSelectBusinessObjectData, in the order of the ids.
package matrix.db;

import java.util.Vector;

public class BusinessObjectWithSelectList extends Vector<BusinessObjectWithSelect>
{
}
