// Stand-in for the platform's kernel API (stubs/): unique names for new objects.
package matrix.util;

public class UUID
{
	public static String getNewUUIDHEXString()
	{
		return java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
