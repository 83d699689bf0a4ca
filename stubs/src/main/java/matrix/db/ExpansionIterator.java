// Stand-in for the platform's kernel API (stubs/): the relationships an expansion followed, level by level.
package matrix.db;

import java.util.Iterator;

public class ExpansionIterator
{
	private final Iterator<RelationshipWithSelect> _followed;

	ExpansionIterator(Iterator<RelationshipWithSelect> followed)
	{
		_followed = followed;
	}

	public boolean hasNext()
	{
		return _followed.hasNext();
	}

	public RelationshipWithSelect next()
	{
		return _followed.next();
	}

	public void close()
	{
	}
}
