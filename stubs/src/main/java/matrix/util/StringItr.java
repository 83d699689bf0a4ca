// Stand-in for the platform's kernel API (stubs/): an iterator over a StringList.
package matrix.util;

import java.util.Iterator;

public class StringItr
{
	private final Iterator<String> _iterator;
	private String _current;

	public StringItr(StringList list)
	{
		_iterator = list.iterator();
	}

	/**
	 * Moves on to the next string and says whether there was one.
	 */
	public boolean next()
	{
		if (!_iterator.hasNext())
			return false;
		_current = _iterator.next();
		return true;
	}

	public String obj()
	{
		return _current;
	}
}
