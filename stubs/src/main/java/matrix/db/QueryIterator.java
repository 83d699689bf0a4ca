// Stand-in for the platform's kernel API (stubs/): the objects a query found, oldest first.
package matrix.db;

import java.util.Iterator;

public class QueryIterator
{
	private final Iterator<BusinessObjectWithSelect> _found;

	QueryIterator(Iterator<BusinessObjectWithSelect> found)
	{
		_found = found;
	}

	public boolean hasNext()
	{
		return _found.hasNext();
	}

	public BusinessObjectWithSelect next()
	{
		return _found.next();
	}

	public void close()
	{
	}
}
