// Stand-in for the platform's kernel API (stubs/): the in-memory object database that every
// Context of this JVM shares. Nothing is kept after exit.
package matrix.db;

import com.matrixone.apps.domain.util.ContextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import matrix.util.MatrixException;
import matrix.util.UUID;

final class Store
{
	static final class Obj
	{
		String id, type, name, revision, vault, policy, owner, organization, project;
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		List<Ownership> ownerships = new ArrayList<Ownership>();
		List<Inherited> inherited = new ArrayList<Inherited>();
		List<History> history = new ArrayList<History>();

		Obj copy()
		{
			Obj o = new Obj();
			o.id = id; o.type = type; o.name = name; o.revision = revision; o.vault = vault;
			o.policy = policy; o.owner = owner; o.organization = organization; o.project = project;
			o.attributes.putAll(attributes);
			o.ownerships.addAll(ownerships);
			o.inherited.addAll(inherited);
			o.history.addAll(history);
			return o;
		}
	}

	static final class Rel
	{
		String id, type, from, to;
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		Rel copy()
		{
			Rel r = new Rel();
			r.id = id; r.type = type; r.from = from; r.to = to;
			r.attributes.putAll(attributes);
			return r;
		}
	}

	/** An access entry granted to a project (a user's "NAME_PRJ" or a Group Proxy's name). */
	record Ownership(String organization, String project, String comment, List<String> accesses) {}

	/** An access entry that follows the user's access on another object. */
	record Inherited(String source, String comment, List<String> accesses) {}

	static Map<String, Obj> objects = new LinkedHashMap<String, Obj>();
	static Map<String, Rel> relationships = new LinkedHashMap<String, Rel>();
	private static long _lastTime = 0;

	private Store()
	{
	}

	static synchronized Object[] snapshot()
	{
		Map<String, Obj> o = new LinkedHashMap<String, Obj>();
		objects.forEach((id, obj) -> o.put(id, obj.copy()));
		Map<String, Rel> r = new LinkedHashMap<String, Rel>();
		relationships.forEach((id, rel) -> r.put(id, rel.copy()));
		return new Object[] { o, r };
	}

	@SuppressWarnings("unchecked")
	static synchronized void restore(Object[] snapshot)
	{
		objects = (Map<String, Obj>) snapshot[0];
		relationships = (Map<String, Rel>) snapshot[1];
	}

	static String newId()
	{
		return UUID.getNewUUIDHEXString();
	}

	/** A time in milliseconds, never later than now and later than every time given before. */
	static synchronized long nextTime()
	{
		long time;
		while ((time = System.currentTimeMillis()) <= _lastTime)
			Thread.onSpinWait();
		_lastTime = time;
		return time;
	}

	static Obj object(String id) throws MatrixException
	{
		Obj o = id == null ? null : objects.get(id);
		if (o == null)
			throw new MatrixException("No business object " + id);
		return o;
	}

	static Obj find(String type, String name, String revision)
	{
		for (Obj o : objects.values())
			if (o.type.equals(type) && String.valueOf(o.name).equals(name) && String.valueOf(o.revision).equals(revision))
				return o;
		return null;
	}

	static Rel relationship(String id) throws MatrixException
	{
		Rel r = id == null ? null : relationships.get(id);
		if (r == null)
			throw new MatrixException("No relationship " + id);
		return r;
	}

	static void setAttributes(Map<String, String> attributes, AttributeList values)
	{
		for (Attribute a : values)
		{
			if (a.value == null)
				attributes.remove(a.name);
			else
				attributes.put(a.name, a.value);
		}
	}

	/**
	 * Whether a value matches a comma-separated list of patterns in which "*" stands for any text.
	 */
	static boolean matches(String patterns, String value)
	{
		if (patterns == null)
			return true;
		for (String p : patterns.split(","))
		{
			String regex = Arrays.stream(p.trim().split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
			if (Pattern.matches(regex, value == null ? "" : value))
				return true;
		}
		return false;
	}

	/** The values of a select on an object, read as the user of the context. */
	static List<String> select(Context context, Obj o, String select)
	{
		switch (select)
		{
		case "id":
		case "physicalid":
			return List.of(o.id);
		case "name":
			return values(o.name);
		case "type":
			return values(o.type);
		case "owner":
			return values(o.owner);
		case "current.access":
			return List.of(String.join(",", access(context.getUser(), o, new HashSet<String>())));
		default:
		}
		List<String> values = new ArrayList<String>();
		if (select.startsWith("attribute["))
			return values(o.attributes.get(bracket(select)));
		if (select.startsWith("from[") || select.startsWith("to["))
		{
			boolean from = select.startsWith("from[");
			String rest = select.substring(select.indexOf(']') + 1);
			for (Rel r : relationships.values())
			{
				if (r.type.equals(bracket(select)) && (from ? r.from : r.to).equals(o.id))
					values.addAll(rest.isEmpty() ? List.of(r.id) : select(context, r, rest.substring(1)));
			}
		}
		else if (select.startsWith("ownership["))
		{
			String[] p = bracket(select).split("\\|", -1);
			for (Ownership w : o.ownerships)
			{
				if (p.length == 3 && matches(p[0], w.organization()) && matches(p[1], w.project()) && matches(p[2], w.comment()))
					values.add(w.organization() + "|" + w.project() + "|" + w.comment());
			}
		}
		else if (select.startsWith("access["))
		{
			String[] p = bracket(select).split("\\|", -1);
			for (Inherited e : o.inherited)
			{
				if (p.length == 2 && matches(p[0], e.source()) && matches(p[1], e.comment()))
					values.add(e.source() + "|" + e.comment());
			}
		}
		return values;
	}

	/** The values of a select on a relationship; "to." and "from." go on to its ends. */
	static List<String> select(Context context, Rel r, String select)
	{
		if (select.equals("id") || select.equals("physicalid"))
			return List.of(r.id);
		if (select.startsWith("attribute["))
			return values(r.attributes.get(bracket(select)));
		if (select.startsWith("to.") || select.startsWith("from."))
		{
			Obj end = objects.get(select.startsWith("to.") ? r.to : r.from);
			if (end != null)
				return select(context, end, select.substring(select.indexOf('.') + 1));
		}
		return List.of();
	}

	/**
	 * The accesses of a user on an object: all for the super user and the owner; else those of the
	 * ownership entries of the user's project or of a Group Proxy the user is a member of, and those
	 * the inherited entries pass on from their source objects.
	 */
	static Set<String> access(String user, Obj o, Set<String> visiting)
	{
		Set<String> result = new LinkedHashSet<String>();
		if (ContextUtil.SUPER_USER.equals(user) || user.equals(o.owner))
			result.add("all");
		else if (visiting.add(o.id))
		{
			List<String> projects = new ArrayList<String>();
			projects.add(user + "_PRJ");
			Obj person = find("Person", user, "-");
			for (Rel r : relationships.values())
			{
				Obj group = objects.get(r.from);
				if (person != null && r.type.equals("Group Member") && r.to.equals(person.id) && group != null && group.type.equals("Group Proxy"))
					projects.add(group.name);
			}
			for (Ownership w : o.ownerships)
			{
				if (projects.contains(w.project()))
					result.addAll(w.accesses());
			}
			for (Inherited e : o.inherited)
			{
				Obj source = objects.get(e.source());
				if (source == null)
					continue;
				Set<String> held = access(user, source, visiting);
				if (e.accesses().contains("all"))
					result.addAll(held);
				else if (held.contains("all"))
					result.addAll(e.accesses());
				else
					e.accesses().stream().filter(held::contains).forEach(result::add);
			}
			visiting.remove(o.id);
		}
		return result.contains("all") ? Set.of("all") : result;
	}

	private static String bracket(String select)
	{
		return select.substring(select.indexOf('[') + 1, select.indexOf(']'));
	}

	private static List<String> values(String value)
	{
		return value == null ? List.of() : List.of(value);
	}
}
