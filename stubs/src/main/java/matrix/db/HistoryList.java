// Stand-in for the platform's kernel API (stubs/): the history entries a filter kept, oldest first.
package matrix.db;

import java.util.ArrayList;

public class HistoryList extends ArrayList<History>
{
}
