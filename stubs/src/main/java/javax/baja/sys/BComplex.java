// Stand-in for Niagara's javax.baja.sys.BComplex, written from the seriesTransform module's calls.
// Frozen slots come from the class's static final Property/Action/Topic fields (named after the
// field); dynamic properties are added per instance. Flags, facets and display names are kept per
// instance. Changes are reported to the nearest component.
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BComplex
  extends BValue
{
  protected BComplex()
  {
    for (Slot s : frozenSlots(getClass()))
    {
      Entry e = new Entry(s);
      if (s instanceof Property)
      {
        BValue def = ((Property)s).defaultValue;
        e.value = def instanceof BComplex ? adopt(def.newCopy(true), (Property)s) : def;
      }
      put(e);
    }
  }

////////////////////////////////////////////////////////////////
// Slot factories
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(null, flags, def, facets, caller()); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return new Property(null, flags, BString.make(def), facets, caller()); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(null, flags, BBoolean.make(def), facets, caller()); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return new Property(null, flags, BInteger.make(def), facets, caller()); }
  protected static Property newProperty(int flags, long def, BFacets facets) { return new Property(null, flags, BLong.make(def), facets, caller()); }
  protected static Property newProperty(int flags, float def, BFacets facets) { return new Property(null, flags, BFloat.make(def), facets, caller()); }
  protected static Property newProperty(int flags, double def, BFacets facets) { return new Property(null, flags, BDouble.make(def), facets, caller()); }
  protected static Property newProperty(int flags, BValue def) { return new Property(null, flags, def, null, caller()); }
  protected static Action newAction(int flags, BValue paramDefault, BFacets facets) { return new Action(flags, facets, caller()); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, facets, caller()); }
  protected static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets, caller()); }

  private static Class<?> caller()
  {
    return StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(s -> s.map(StackWalker.StackFrame::getDeclaringClass)
                  .filter(c -> c != BComplex.class && c != BComponent.class)
                  .findFirst().orElse(null));
  }

  /** The frozen slots of a class: its supers' first, then its own static fields in order. */
  static List<Slot> frozenSlots(Class<?> cls)
  {
    List<Slot> list = FROZEN.get(cls);
    if (list != null) return list;
    list = new ArrayList<>();
    boolean complete = true;
    if (BComplex.class.isAssignableFrom(cls.getSuperclass())) list.addAll(frozenSlots(cls.getSuperclass()));
    for (Field f : cls.getDeclaredFields())
    {
      if (!Modifier.isStatic(f.getModifiers()) || !Slot.class.isAssignableFrom(f.getType())) continue;
      try
      {
        f.setAccessible(true);
        Slot s = (Slot)f.get(null);
        if (s == null) { complete = false; continue; }
        if (s.declaringClass != cls) continue;
        if (s.name == null) s.name = f.getName();
        list.add(s);
      }
      catch (IllegalAccessException e) { throw new BajaRuntimeException(e); }
    }
    if (complete) FROZEN.put(cls, list);
    return list;
  }

  private static final Map<Class<?>, List<Slot>> FROZEN = new ConcurrentHashMap<>();

////////////////////////////////////////////////////////////////
// Values
////////////////////////////////////////////////////////////////

  public BValue get(Property p) { return p == null ? null : get(p.getName()); }

  public BValue get(String name)
  {
    Entry e = entry(name);
    return e == null || !(e.slot instanceof Property) ? null : e.value;
  }

  public void set(Property p, BValue v) { set(p, v, null); }
  public void set(String name, BValue v) { set(name, v, null); }
  public void set(String name, BValue v, Context cx) { set(getProperty(name), v, cx); }

  public void set(Property p, BValue v, Context cx)
  {
    Entry e = p == null ? null : entry(p.getName());
    if (e == null || !(e.slot instanceof Property)) throw new BajaRuntimeException("No property " + p + " on " + getType());
    if (e.value == v) return;
    BValue def = ((Property)e.slot).defaultValue;
    if (e.slot.isFrozen() && v != null && def != null && !v.getType().is(def.getType()))
      throw new BajaRuntimeException("Cannot set " + p.getName() + " (" + def.getType() + ") to " + v.getType());
    if (e.value instanceof BComplex) ((BComplex)e.value).orphan();
    e.value = adopt(v, e.slot.asProperty());
    reportChanged(e.slot.asProperty(), cx);
  }

  public String getString(Property p) { BValue v = get(p); return v == null ? null : v.toString(); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }
  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public int getInt(Property p) { return ((BNumber)get(p)).getInt(); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public long getLong(Property p) { return ((BNumber)get(p)).getLong(); }
  public float getFloat(Property p) { return ((BNumber)get(p)).getFloat(); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }

////////////////////////////////////////////////////////////////
// Slots
////////////////////////////////////////////////////////////////

  public Slot getSlot(String name) { Entry e = entry(name); return e == null ? null : e.slot; }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  public SlotCursor getSlots() { return new SlotCursor(this, slots(false, false)); }
  public SlotCursor getProperties() { return new SlotCursor(this, slots(true, false)); }
  public Property[] getPropertiesArray() { return props(slots(true, false)); }
  public Property[] getDynamicPropertiesArray() { return props(slots(true, true)); }

  public Property[] getFrozenPropertiesArray()
  {
    List<Slot> list = new ArrayList<>();
    for (Entry e : entries) if (e.slot instanceof Property && e.slot.isFrozen()) list.add(e.slot);
    return props(list);
  }

  private List<Slot> slots(boolean propertiesOnly, boolean dynamicOnly)
  {
    List<Slot> list = new ArrayList<>();
    for (Entry e : entries)
      if ((!propertiesOnly || e.slot instanceof Property) && (!dynamicOnly || !e.slot.isFrozen())) list.add(e.slot);
    return list;
  }

  private static Property[] props(List<Slot> list) { return list.toArray(new Property[0]); }

  public BFacets getSlotFacets(Slot s)
  {
    Entry e = s == null ? null : entry(s.getName());
    return e == null ? BFacets.NULL : e.facets();
  }

  public void setFacets(Slot s, BFacets facets)
  {
    Entry e = entry(s.getName());
    BFacets f = facets == null ? BFacets.NULL : facets;
    if (s.isFrozen()) e.facets = f; else s.facets = f;
  }

  public int getFlags(Slot s)
  {
    Entry e = s == null ? null : entry(s.getName());
    return e == null ? 0 : e.flags();
  }

  public void setFlags(Slot s, int flags)
  {
    Entry e = entry(s.getName());
    if (s.isFrozen()) e.flags = flags; else s.flags = flags;
  }

  public String getDisplayName(Slot s, Context cx)
  {
    Entry e = s == null ? null : entry(s.getName());
    if (e != null && e.displayName != null) return e.displayName.format(this);
    return s == null ? null : s.getDefaultDisplayName(cx);
  }

  public void setDisplayName(Slot s, javax.baja.util.BFormat name, Context cx) { entry(s.getName()).displayName = name; }

  public String getDisplayName(Context cx)
  {
    return parent == null ? getName() : parent.getDisplayName(propertyInParent, cx);
  }

  public Object[] getChildren(Class c)
  {
    List<Object> list = new ArrayList<>();
    for (Entry e : entries) if (c.isInstance(e.value)) list.add(e.value);
    return list.toArray((Object[])Array.newInstance(c, list.size()));
  }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }
  public Property getPropertyInParent() { return propertyInParent; }
  public String getName() { return propertyInParent == null ? null : propertyInParent.getName(); }

  /** Framework hook: 3 = a property was added (a), 4 = a property (a) was removed with old value b. */
  public Object fw(int x, Object a, Object b, Object c, Object d) { return null; }

  /**
   * Both lease forms do nothing in this stub, while in Niagara they bring a proxy component up to
   * date with its remote space for a time.
   */
  public void lease() {}
  public void lease(int depth) {}

  public BValue newCopy(boolean exact)
  {
    BComplex copy = (BComplex)Type.newInstance(getClass());
    copy.copyFrom(this, exact);
    return copy;
  }

  /** Copies the frozen values, per-instance slot data and dynamic properties of another complex of this class. */
  void copyFrom(BComplex src, boolean exact)
  {
    for (Entry se : src.entries)
    {
      BValue v = se.value instanceof BComplex ? se.value.newCopy(exact) : se.value;
      Entry e;
      if (se.slot.isFrozen())
      {
        e = entry(se.slot.getName());
        if (e.value instanceof BComplex) ((BComplex)e.value).orphan();
        e.flags = se.flags;
        e.facets = se.facets;
      }
      else
      {
        Property p = (Property)se.slot;
        e = new Entry(new Property(p.getName(), p.flags, v, p.facets, null));
        put(e);
      }
      e.value = e.slot instanceof Property ? adopt(v, (Property)e.slot) : null;
      e.displayName = se.displayName;
    }
  }

  public boolean equivalent(Object o)
  {
    if (o == this) return true;
    if (o == null || o.getClass() != getClass()) return false;
    BComplex other = (BComplex)o;
    Property[] mine = getPropertiesArray();
    Property[] theirs = other.getPropertiesArray();
    if (mine.length != theirs.length) return false;
    for (int i = 0; i < mine.length; i++)
    {
      if (!mine[i].getName().equals(theirs[i].getName())) return false;
      BValue a = get(mine[i]), b = other.get(theirs[i]);
      if (a == null ? b != null : !a.equivalent(b)) return false;
    }
    return true;
  }

  public String toString(Context cx)
  {
    StringBuilder s = new StringBuilder(getType().toString()).append('{');
    Property[] props = getPropertiesArray();
    for (int i = 0; i < props.length; i++)
      s.append(i > 0 ? "," : "").append(props[i].getName()).append('=').append(get(props[i]));
    return s.append('}').toString();
  }

////////////////////////////////////////////////////////////////
// Internals
////////////////////////////////////////////////////////////////

  BValue adopt(BValue v, Property p)
  {
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      if (c.parent != null && c.parent != this) throw new BajaRuntimeException("Value already parented: " + c.getName());
      c.parent = this;
      c.propertyInParent = p;
    }
    return v;
  }

  void orphan()
  {
    parent = null;
    propertyInParent = null;
  }

  /** A change of a property is reported to the nearest component, as a change of its own property. */
  void reportChanged(Property p, Context cx)
  {
    if (parent != null) parent.reportChanged(propertyInParent, cx);
  }

  Entry entry(String name) { return name == null ? null : index.get(name); }

  void put(Entry e)
  {
    entries.add(e);
    index.put(e.slot.getName(), e);
  }

  Entry take(String name)
  {
    Entry e = index.remove(name);
    entries.remove(e);
    return e;
  }

  List<Entry> entries() { return entries; }

  static final class Entry
  {
    Entry(Slot slot)
    {
      this.slot = slot;
      this.flags = slot.flags;
      this.facets = slot.facets;
    }

    int flags() { return slot.isFrozen() ? flags : slot.flags; }
    BFacets facets() { return slot.isFrozen() ? facets : slot.facets; }

    final Slot slot;
    BValue value;
    int flags;
    BFacets facets;
    javax.baja.util.BFormat displayName;
  }

  private final List<Entry> entries = new ArrayList<>();
  private final Map<String, Entry> index = new HashMap<>();
  private BComplex parent;
  private Property propertyInParent;

  public static final Type TYPE = Sys.loadType(BComplex.class);
}
