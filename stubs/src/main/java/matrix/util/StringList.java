// Stand-in for the platform's kernel API (stubs/): the kernel's list of strings.
package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class StringList extends Vector<String>
{
	public StringList()
	{
	}

	public StringList(int capacity)
	{
		super(capacity);
	}

	public StringList(String value)
	{
		add(value);
	}

	public StringList(String[] values)
	{
		super(Arrays.asList(values));
	}

	public List<String> toList()
	{
		return new ArrayList<String>(this);
	}
}
