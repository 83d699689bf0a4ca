// Stand-in for the platform's kernel API (stubs/): a business object of the in-memory database, named by its id or by its type, name and revision.
package matrix.db;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject
{
	private String _id;
	private final String _type;
	private final String _name;
	private final String _revision;
	private final String _vault;
	private boolean _open = false;
	private String _newOwner = null;

	public BusinessObject(String id)
	{
		this(null, null, null, null);
		_id = id;
	}

	public BusinessObject(String type, String name, String revision, String vault)
	{
		_type = type;
		_name = name;
		_revision = revision;
		_vault = vault;
	}

	private Store.Obj obj() throws MatrixException
	{
		if (_id == null)
		{
			Store.Obj found = Store.find(_type, _name, _revision);
			if (found == null)
				throw new MatrixException("No business object " + _type + " " + _name + " " + _revision);
			_id = found.id;
		}
		return Store.object(_id);
	}

	public void open(Context context) throws MatrixException
	{
		obj();
		_open = true;
	}

	public void close(Context context)
	{
		_open = false;
	}

	public boolean isOpen()
	{
		return _open;
	}

	public String getObjectId() throws MatrixException
	{
		return obj().id;
	}

	/**
	 * Stores the object, owned by the context user.
	 */
	public void create(Context context, String policy, Visuals visuals, AttributeList attributes, String organization, String project, BusinessInterfaceList interfaces) throws MatrixException
	{
		if (Store.find(_type, _name, _revision) != null)
			throw new MatrixException("Business object " + _type + " " + _name + " " + _revision + " already exists");
		Store.Obj o = new Store.Obj();
		o.id = Store.newId();
		o.type = _type;
		o.name = _name;
		o.revision = _revision;
		o.vault = _vault;
		o.policy = policy;
		o.owner = context.getUser();
		o.organization = organization;
		o.project = project;
		Store.setAttributes(o.attributes, attributes);
		Store.objects.put(o.id, o);
		_id = o.id;
	}

	/**
	 * Creates the object and connects the composer to it with the relationship type given.
	 */
	public void createAsComposee(Context context, String policy, String relationshipType, String composerId) throws MatrixException
	{
		BusinessObject composer = new BusinessObject(composerId);
		composer.obj();
		create(context, policy, new Visuals(), new AttributeList(), null, null, new BusinessInterfaceList());
		composer.connect(context, new Visuals(), new RelationshipType(relationshipType), true, this, new BusinessInterfaceList(), new AttributeList(), null, null, null);
	}

	public void setAttributeValues(Context context, AttributeList attributes) throws MatrixException
	{
		Store.setAttributes(obj().attributes, attributes);
	}

	/**
	 * The new owner is applied by update.
	 */
	public void setOwner(Context context, String owner)
	{
		_newOwner = owner;
	}

	public void update(Context context) throws MatrixException
	{
		if (_newOwner != null)
			obj().owner = _newOwner;
		_newOwner = null;
	}

	public void setOrganizationOwner(Context context, String organization) throws MatrixException
	{
		obj().organization = organization;
	}

	public void setProjectOwner(Context context, String project) throws MatrixException
	{
		obj().project = project;
	}

	public User getOwner(Context context) throws MatrixException
	{
		return new User(obj().owner);
	}

	/**
	 * Removes the object and its relationships.
	 */
	public void remove(Context context) throws MatrixException
	{
		String id = obj().id;
		Store.objects.remove(id);
		Store.relationships.values().removeIf(r -> r.from.equals(id) || r.to.equals(id));
	}

	/**
	 * Connects this object to another, as the from end when isFrom holds; both ends get a "connect"
	 * history entry naming the relationship type.
	 */
	public Relationship connect(Context context, Visuals visuals, RelationshipType type, boolean isFrom, BusinessObject other, BusinessInterfaceList interfaces, AttributeList attributes, Object unused, String organization, String project) throws MatrixException
	{
		Store.Obj self = obj();
		Store.Obj end = other.obj();
		Store.Rel r = new Store.Rel();
		r.id = Store.newId();
		r.type = type.name;
		r.from = isFrom ? self.id : end.id;
		r.to = isFrom ? end.id : self.id;
		Store.setAttributes(r.attributes, attributes);
		Store.relationships.put(r.id, r);
		for (Store.Obj o : List.of(self, end))
		{
			NameValueList info = new NameValueList();
			info.add(new NameValue("relationship", r.type));
			o.history.add(new History("connect", Store.nextTime(), info));
		}
		return new Relationship(r.id);
	}

	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects) throws MatrixException
	{
		return getSelectBusinessObjectData(context, ids, selects, false);
	}

	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context context, String[] ids, StringList selects, boolean unused) throws MatrixException
	{
		BusinessObjectWithSelectList list = new BusinessObjectWithSelectList();
		for (String id : ids)
			list.add(new BusinessObjectWithSelect(context, Store.object(id), selects));
		return list;
	}

	/**
	 * Follows the relationships of the types in relPattern: with getTo those that reach the object,
	 * to their from end; with getFrom those that leave it, to their to end. It keeps the ends whose
	 * type matches typePattern and that pass objectWhere, and expands them in turn up to
	 * recurseLevel; an end that fails is not expanded, and no object is expanded twice.
	 */
	public ExpansionIterator getExpansionIterator(Context context, String relPattern, String typePattern, StringList busSelects, StringList relSelects, boolean getTo, boolean getFrom, short recurseLevel, String objectWhere, String relWhere, short limit, boolean checkHidden, boolean preventDuplicates, short pageSize) throws MatrixException
	{
		Where.Test filter = Where.parse(objectWhere);
		List<RelationshipWithSelect> followed = new ArrayList<RelationshipWithSelect>();
		Set<String> expanded = new HashSet<String>();
		List<String> current = List.of(obj().id);
		expanded.add(obj().id);
		for (short level = 1; level <= recurseLevel && !current.isEmpty(); level++)
		{
			List<String> next = new ArrayList<String>();
			for (String id : current)
			{
				for (Store.Rel r : Store.relationships.values())
				{
					String endId = (getTo && r.to.equals(id)) ? r.from : (getFrom && r.from.equals(id)) ? r.to : null;
					Store.Obj o = endId == null ? null : Store.objects.get(endId);
					if (o == null || !Store.matches(relPattern, r.type) || !Store.matches(typePattern, o.type) || !filter.on(select -> Store.select(context, o, select)))
						continue;
					followed.add(new RelationshipWithSelect(context, r, relSelects, level, new BusinessObjectWithSelect(context, o, busSelects)));
					if (expanded.add(o.id))
						next.add(o.id);
				}
			}
			current = next;
		}
		return new ExpansionIterator(followed.iterator());
	}

	/**
	 * The history entries of the events given, with fromTime <= time <= toTime, oldest first, at
	 * most limit.
	 */
	public HistoryList getFilteredHistory(Context context, StringList events, boolean unused1, String unused2, long fromTime, long toTime, boolean unused3, String unused4, boolean unused5, int limit) throws MatrixException
	{
		HistoryList list = new HistoryList();
		for (History h : obj().history)
		{
			if (list.size() < limit && events.contains(h.event) && fromTime <= h.getTime() && h.getTime() <= toTime)
				list.add(h);
		}
		return list;
	}
}
