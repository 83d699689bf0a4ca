// Stand-in for the platform's kernel API (stubs/): reads the where clauses of queries and
// expansions. "escape " in front lets a backslash escape a quote; [...] and (...) group; || and OR
// join, an empty side counting as no filter; SELECT == VALUE and SELECT matchlist [const] 'LIST'
// 'SEP' compare, and a select with several values matches when one does.
package matrix.db;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

final class Where
{
	/** A read clause, tested on the select values of one object. */
	interface Test
	{
		boolean on(Function<String, List<String>> values);
	}

	private final String _text;
	private final boolean _escape;
	private int _pos = 0;

	private Where(String text, boolean escape)
	{
		_text = text;
		_escape = escape;
	}

	static Test parse(String clause) throws MatrixException
	{
		String text = clause == null ? "" : clause.trim();
		boolean escape = text.startsWith("escape ");
		Where where = new Where(escape ? text.substring(7) : text, escape);
		Test test = where.expression();
		where.skip();
		if (where._pos < where._text.length())
			throw where.error();
		return test;
	}

	private Test expression() throws MatrixException
	{
		Test left = term();
		while (true)
		{
			skip();
			if (_text.startsWith("||", _pos))
				_pos += 2;
			else if (!word("OR"))
				return left;
			Test first = left;
			Test second = term();
			left = values -> first.on(values) || second.on(values);
		}
	}

	private Test term() throws MatrixException
	{
		skip();
		if (_pos >= _text.length() || "])|".indexOf(_text.charAt(_pos)) >= 0)
			return values -> true;
		char open = _text.charAt(_pos);
		if (open == '(' || open == '[')
		{
			_pos++;
			Test inner = expression();
			skip();
			if (_pos >= _text.length() || _text.charAt(_pos) != (open == '(' ? ')' : ']'))
				throw error();
			_pos++;
			return inner;
		}
		String select = select();
		skip();
		if (_text.startsWith("==", _pos))
		{
			_pos += 2;
			skip();
			String value = (_pos < _text.length() && _text.charAt(_pos) == '\'') ? quoted() : bare();
			return values -> values.apply(select).contains(value);
		}
		if (word("matchlist"))
		{
			word("const");
			skip();
			String list = quoted();
			skip();
			List<String> items = Arrays.asList(list.split(Pattern.quote(quoted()), -1));
			return values -> values.apply(select).stream().anyMatch(items::contains);
		}
		// Any comparison other than == or matchlist throws here, and so does joining terms with
		// AND or &&, unlike the kernel's where clauses, which accept operators such as != and AND.
		throw error();
	}

	private String select() throws MatrixException
	{
		int start = _pos;
		int depth = 0;
		for (; _pos < _text.length(); _pos++)
		{
			char c = _text.charAt(_pos);
			if (c == '[')
				depth++;
			else if (c == ']' && depth > 0)
				depth--;
			else if (depth == 0 && (Character.isWhitespace(c) || "=()]'".indexOf(c) >= 0))
				break;
		}
		if (_pos == start)
			throw error();
		return _text.substring(start, _pos);
	}

	private String bare()
	{
		int start = _pos;
		while (_pos < _text.length() && !Character.isWhitespace(_text.charAt(_pos)) && ")]".indexOf(_text.charAt(_pos)) < 0)
			_pos++;
		return _text.substring(start, _pos);
	}

	private String quoted() throws MatrixException
	{
		if (_pos >= _text.length() || _text.charAt(_pos) != '\'')
			throw error();
		StringBuilder value = new StringBuilder();
		for (_pos++; _pos < _text.length(); _pos++)
		{
			char c = _text.charAt(_pos);
			if (_escape && c == '\\' && _pos + 1 < _text.length() && "'\"".indexOf(_text.charAt(_pos + 1)) >= 0)
				value.append(_text.charAt(++_pos));
			else if (c == '\'')
			{
				_pos++;
				return value.toString();
			}
			else
				value.append(c);
		}
		throw error();
	}

	private boolean word(String word)
	{
		skip();
		int end = _pos + word.length();
		if (_text.startsWith(word, _pos) && (end == _text.length() || " \t'([".indexOf(_text.charAt(end)) >= 0))
		{
			_pos = end;
			return true;
		}
		return false;
	}

	private void skip()
	{
		while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos)))
			_pos++;
	}

	private MatrixException error()
	{
		return new MatrixException("Cannot read the where clause at " + _pos + ": " + _text);
	}
}
