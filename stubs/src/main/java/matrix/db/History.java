// Stand-in for the platform's kernel API (stubs/): one entry of an object's history.
package matrix.db;

public class History
{
	final String event;
	private final long _time;
	private final NameValueList _info;

	History(String event, long time, NameValueList info)
	{
		this.event = event;
		_time = time;
		_info = info;
	}

	/**
	 * The time in milliseconds; no two entries of the store share one.
	 */
	public long getTime()
	{
		return _time;
	}

	public NameValueList getInfo()
	{
		return _info;
	}
}
