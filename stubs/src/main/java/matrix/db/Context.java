// Stand-in for the platform's kernel API (stubs/): a user's session on the in-memory database that
// all Contexts of this JVM share. abort() undoes every change made since start().
package matrix.db;

public class Context
{
	private String _user;
	private Object[] _snapshot = null;

	public Context(String user)
	{
		_user = user;
	}

	public String getUser()
	{
		return _user;
	}

	/**
	 * Not called by the library: com.matrixone.apps.domain.util.ContextUtil switches users with it.
	 */
	public void setUser(String user)
	{
		_user = user;
	}

	public void start(boolean update)
	{
		if (_snapshot == null)
			_snapshot = Store.snapshot();
	}

	public void commit()
	{
		_snapshot = null;
	}

	public void abort()
	{
		if (_snapshot != null)
			Store.restore(_snapshot);
		_snapshot = null;
	}

	public boolean isTransactionActive()
	{
		return _snapshot != null;
	}
}
