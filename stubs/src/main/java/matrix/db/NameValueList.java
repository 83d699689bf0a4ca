// Stand-in for the platform's kernel API (stubs/): the information of a history entry.
package matrix.db;

import java.util.ArrayList;

public class NameValueList extends ArrayList<NameValue>
{
}
