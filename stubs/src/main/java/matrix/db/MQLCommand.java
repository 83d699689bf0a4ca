// Stand-in for the platform's kernel API (stubs/): runs the few MQL commands the library sends: print bus ID select SELECT dump SEP, and modify
// bus ID with owner NAME, add / remove ownership ORG PROJECT for COMMENT [as ACCESSES], and add /
// remove ownership (or access) businessobject SOURCE, with "for COMMENT" and "as ACCESSES" in
// either order. $N stands for the N-th argument inside each word.
package matrix.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

public class MQLCommand
{
	private static final Pattern ARGUMENT = Pattern.compile("\\$(\\d+)");
	private static final List<String> BUS = List.of("bus", "businessobject");

	private String _result = "";
	private String _error = "";

	public boolean executeCommand(Context context, String command, String[] args)
	{
		return executeCommand(context, command, Arrays.asList(args));
	}

	/**
	 * Returns false, with getError saying why, for an unknown object or a command of another form.
	 */
	public boolean executeCommand(Context context, String command, List<String> args)
	{
		_result = "";
		_error = "";
		List<String> words = new ArrayList<String>();
		for (String word : command.trim().split("\\s+"))
		{
			if (word.length() >= 2 && (word.startsWith("\"") && word.endsWith("\"") || word.startsWith("'") && word.endsWith("'")))
				word = word.substring(1, word.length() - 1);
			Matcher m = ARGUMENT.matcher(word);
			StringBuilder replaced = new StringBuilder();
			while (m.find())
			{
				int n = Integer.parseInt(m.group(1));
				m.appendReplacement(replaced, Matcher.quoteReplacement(n >= 1 && n <= args.size() ? args.get(n - 1) : m.group()));
			}
			m.appendTail(replaced);
			words.add(replaced.toString());
		}
		try
		{
			run(context, words);
			return true;
		}
		catch (MatrixException e)
		{
			_error = e.getMessage();
			return false;
		}
	}

	public String getResult()
	{
		return _result;
	}

	public String getError()
	{
		return _error;
	}

	private void run(Context context, List<String> w) throws MatrixException
	{
		MatrixException form = new MatrixException("Unknown command form: " + String.join(" ", w));
		if (w.size() < 5 || !BUS.contains(w.get(1)))
			throw form;
		Store.Obj o = Store.object(w.get(2));
		if (w.get(0).equals("print") && w.size() == 7 && w.get(3).equals("select") && w.get(5).equals("dump"))
		{
			_result = String.join(w.get(6), Store.select(context, o, w.get(4))) + "\n";
			return;
		}
		if (!w.get(0).equals("mod") && !w.get(0).equals("modify"))
			throw form;
		if (w.get(3).equals("owner") && w.size() == 5)
		{
			o.owner = w.get(4);
			return;
		}
		boolean inherited = w.size() > 6 && BUS.contains(w.get(5));
		if (w.size() < 7 || !List.of("add", "remove").contains(w.get(3)) || !(w.get(4).equals("ownership") || inherited && w.get(4).equals("access")))
			throw form;
		String comment = "";
		List<String> accesses = List.of();
		for (int i = 7; i < w.size(); i += 2)
		{
			if (i + 1 < w.size() && w.get(i).equals("for"))
				comment = w.get(i + 1);
			else if (i + 1 < w.size() && w.get(i).equals("as"))
				accesses = List.of(w.get(i + 1).split(","));
			else
				throw form;
		}
		boolean add = w.get(3).equals("add");
		String c = comment;
		if (inherited)
		{
			String source = Store.object(w.get(6)).id;
			o.inherited.removeIf(e -> e.source().equals(source) && e.comment().equals(c));
			if (add)
				o.inherited.add(new Store.Inherited(source, c, accesses));
		}
		else
		{
			String organization = w.get(5).equals("-") ? "" : w.get(5);
			String project = w.get(6);
			o.ownerships.removeIf(e -> e.organization().equals(organization) && e.project().equals(project) && e.comment().equals(c));
			if (add)
				o.ownerships.add(new Store.Ownership(organization, project, c, accesses));
		}
	}
}
