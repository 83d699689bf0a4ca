// Stand-in for the platform's kernel API (stubs/): the interfaces to add to a new object, which it ignores.
package matrix.db;

public class BusinessInterfaceList
{
}
