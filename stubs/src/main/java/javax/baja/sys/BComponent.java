// Stand-in for Niagara's javax.baja.sys.BComponent, written from the seriesTransform module's calls.
// Dynamic slots with the check/added/removed/changed callbacks and the fw(3|4) hooks, links that
// carry (property, topic or action to property, action or topic) while running, actions invoked
// as do<Name>, and the mounting, starting and paths of a component space.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nav.BINavNode;
import javax.baja.security.BIProtected;
import javax.baja.security.BPermissions;
import javax.baja.space.BComponentSpace;
import javax.baja.util.BFormat;

public class BComponent
  extends BComplex
  implements BIProtected, BINavNode
{
  public BComponent() {}

  public BComponent asComponent() { return this; }

////////////////////////////////////////////////////////////////
// Dynamic slots
////////////////////////////////////////////////////////////////

  public Property add(String name, BValue value) { return add(name, value, 0, BFacets.NULL, null); }

  public Property add(String name, BValue value, int flags) { return add(name, value, flags, BFacets.NULL, null); }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (name == null)
    {
      String base = value.getType().getTypeName();
      base = Character.toLowerCase(base.charAt(0)) + base.substring(1);
      name = base;
      for (int i = 1; getSlot(name) != null; i++) name = base + i;
    }
    if (getSlot(name) != null) throw new BajaRuntimeException("Duplicate slot: " + name);
    checkAdd(name, value, flags, facets, cx);
    if (value instanceof BComponent)
    {
      BComponent child = (BComponent)value;
      if (!isChildLegal(child) || !child.isParentLegal(this))
        throw new BajaRuntimeException("Illegal child " + child.getType() + " in " + getType());
    }
    if (value instanceof BLink && isMounted()) checkLink((BLink)value);
    Property p = new Property(name, flags, value, facets, null);
    Entry e = new Entry(p);
    e.value = adopt(value, p);
    put(e);
    attached(value);
    added(p, cx);
    fw(3, p, null, null, null);
    return p;
  }

  public void remove(String name) { remove(name, null); }

  public void remove(String name, Context cx)
  {
    Slot s = getSlot(name);
    if (s instanceof Property) remove((Property)s, cx);
  }

  public void remove(Property p) { remove(p, null); }

  public void remove(Property p, Context cx)
  {
    if (p.isFrozen()) throw new BajaRuntimeException("Cannot remove frozen slot " + p.getName());
    if (getSlot(p.getName()) != p) return;
    checkRemove(p, cx);
    Entry e = take(p.getName());
    if (e == null) return;
    BValue old = e.value;
    detached(old);
    if (old instanceof BComplex) ((BComplex)old).orphan();
    removed(p, old, cx);
    fw(4, p, old, null, null);
  }

  public void remove(BValue value)
  {
    if (value instanceof BComplex && ((BComplex)value).getParent() == this)
      remove(((BComplex)value).getPropertyInParent(), null);
  }

  public void removeAll() { removeAll(null); }

  public void removeAll(Context cx)
  {
    for (Property p : getDynamicPropertiesArray()) remove(p, cx);
  }

  /**
   * Unlike Niagara's BComponent, which checks the new name and calls its checkRename and renamed
   * callbacks, this stub only moves the entry under the new name. It calls no callback and does
   * not reject a name already in use.
   */
  public void rename(Property p, String newName, Context cx)
  {
    Entry e = take(p.getName());
    p.name = newName;
    put(e);
  }

  /** Sets the order of the dynamic properties; frozen slots stay first. */
  public void reorder(Property[] order)
  {
    List<Entry> moved = new ArrayList<>();
    for (Property p : order) if (p != null && !p.isFrozen()) moved.add(take(p.getName()));
    for (Property p : getDynamicPropertiesArray()) moved.add(take(p.getName()));
    for (Entry e : moved) put(e);
  }

  public BLink[] getLinks() { return (BLink[])getChildren(BLink.class); }

  public BComponent[] getChildComponents() { return (BComponent[])getChildren(BComponent.class); }

////////////////////////////////////////////////////////////////
// Callbacks
////////////////////////////////////////////////////////////////

  public void started() throws Exception {}
  public void stationStarted() throws Exception {}
  public void changed(Property p, Context cx) {}
  public void added(Property p, Context cx) {}
  public void removed(Property p, BValue oldValue, Context cx) {}
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx) {}
  public void checkRemove(Property p, Context cx) {}
  public boolean isChildLegal(BComponent child) { return true; }
  public boolean isParentLegal(BComponent parent) { return true; }

  protected LinkCheck doCheckLink(BComponent source, Slot sourceSlot, Slot targetSlot, Context cx) { return LinkCheck.makeValid(); }

////////////////////////////////////////////////////////////////
// Actions, topics and links
////////////////////////////////////////////////////////////////

  public BValue invoke(Action action, BValue arg, Context cx)
  {
    String name = action.getName();
    String method = "do" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
    BValue result = null;
    try
    {
      Method m = findAction(method);
      Object[] args = m.getParameterCount() == 2 ? new Object[] { arg, cx }
                    : m.getParameterCount() == 1 ? new Object[] { m.getParameterTypes()[0] == Context.class ? cx : arg }
                    : new Object[0];
      result = (BValue)m.invoke(this, args);
    }
    catch (InvocationTargetException e)
    {
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
      throw new BajaRuntimeException(e.getCause());
    }
    catch (ReflectiveOperationException e) { throw new BajaRuntimeException(e); }
    propagate(action, arg, cx);
    return result;
  }

  private Method findAction(String name) throws NoSuchMethodException
  {
    for (int n = 2; n >= 0; n--)
      for (Method m : getClass().getMethods())
        if (m.getName().equals(name) && m.getParameterCount() == n) return m;
    throw new NoSuchMethodException(getClass().getName() + "." + name);
  }

  public void fire(Topic topic, BValue event, Context cx) { propagate(topic, event, cx); }

  public BLink linkTo(BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    return linkTo(null, source, sourceSlot, targetSlot);
  }

  /** Adds a link on this (target) component from a slot of source; a source outside a space is linked directly. */
  public BLink linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    BLink link = new BLink(source.isMounted() ? source.getOrdInSession() : BOrd.NULL, sourceSlot.getName(), targetSlot.getName(), true);
    link.source = source;
    add(name, link);
    link.activate();
    return link;
  }

  void reportChanged(Property p, Context cx)
  {
    changed(p, cx);
    propagate(p, get(p), cx);
  }

  private void propagate(Slot slot, BValue value, Context cx)
  {
    if (knobs.isEmpty()) return;
    for (BLink link : new ArrayList<>(knobs))
    {
      if (!link.getEnabled() || !link.getSourceSlotName().equals(slot.getName())) continue;
      BComponent target = (BComponent)link.getParent();
      Slot ts = target == null ? null : target.getSlot(link.getTargetSlotName());
      if (ts instanceof Property) target.set((Property)ts, value == null ? null : value.newCopy(), cx);
      else if (ts instanceof Action) target.invoke((Action)ts, value, cx);
      else if (ts instanceof Topic) target.fire((Topic)ts, value, cx);
    }
  }

  private void checkLink(BLink link)
  {
    BComponent source = link.resolveSource(this);
    Slot ss = source.getSlot(link.getSourceSlotName());
    Slot ts = getSlot(link.getTargetSlotName());
    if (ss == null || ts == null) throw new BajaRuntimeException("Invalid link slots " + link.getSourceSlotName() + " -> " + link.getTargetSlotName());
    LinkCheck check = doCheckLink(source, ss, ts, null);
    if (!check.isValid()) throw new BajaRuntimeException(check.getInvalidReason());
  }

  final List<BLink> knobs = new ArrayList<>();

////////////////////////////////////////////////////////////////
// Space, lifecycle and paths
////////////////////////////////////////////////////////////////

  public BComponentSpace getComponentSpace()
  {
    BComplex c = this;
    while (c.getParent() != null) c = c.getParent();
    return c instanceof BComponent ? ((BComponent)c).space : null;
  }

  boolean isMounted() { return getComponentSpace() != null; }

  public BISession getSession() { BComponentSpace s = getComponentSpace(); return s == null ? null : s.getSession(); }

  public boolean isRunning() { return running; }

  /** Called by a space to make this component its root. */
  public void mountAsRoot(BComponentSpace space) { this.space = space; }

  /** Starts this tree: started() top down, then stationStarted() when the station itself starts. */
  public void startTree(boolean stationStart) throws Exception
  {
    List<BComponent> all = new ArrayList<>();
    collect(this, all);
    for (BComponent c : all) { c.running = true; c.activateLinks(); }
    for (BComponent c : all) c.started();
    if (stationStart) for (BComponent c : all) c.stationStarted();
  }

  private static void collect(BComplex c, List<BComponent> out)
  {
    if (c instanceof BComponent) out.add((BComponent)c);
    for (Property p : c.getPropertiesArray())
    {
      BValue v = c.get(p);
      if (v instanceof BComplex) collect((BComplex)v, out);
    }
  }

  private void activateLinks()
  {
    for (BLink l : getLinks())
      try { l.activate(); } catch (RuntimeException e) { }
  }

  /** A value was placed in this component: start it when this is running and activate its links. */
  private void attached(BValue value)
  {
    if (value instanceof BLink && isMounted())
    {
      try { ((BLink)value).activate(); } catch (RuntimeException e) { }
    }
    if (value instanceof BComponent && running)
    {
      try { ((BComponent)value).startTree(false); }
      catch (Exception e) { throw new BajaRuntimeException(e); }
    }
  }

  /**
   * Removed components only have running cleared here. Niagara also calls stopped() on each
   * running component it takes out of a running tree, and this stub has no such callback.
   */
  private void detached(BValue value)
  {
    if (value instanceof BLink) ((BLink)value).deactivate();
    if (value instanceof BComplex)
    {
      List<BComponent> all = new ArrayList<>();
      collect((BComplex)value, all);
      for (BComponent c : all) c.running = false;
    }
  }

  public SlotPath getSlotPath()
  {
    if (getParent() == null) return isMounted() ? new SlotPath("/") : null;
    StringBuilder s = new StringBuilder();
    for (BComplex c = this; c.getParent() != null; c = c.getParent()) s.insert(0, "/" + c.getName());
    return new SlotPath(s.toString());
  }

  public BOrd getSlotPathOrd() { SlotPath p = getSlotPath(); return p == null ? BOrd.NULL : BOrd.make(p); }

  public BOrd getOrdInSession()
  {
    BComponentSpace s = getComponentSpace();
    return s == null ? getSlotPathOrd() : BOrd.make(s.getOrdInSession(), getSlotPath());
  }

  public BOrd getAbsoluteOrd()
  {
    BComponentSpace s = getComponentSpace();
    return s == null ? getSlotPathOrd() : BOrd.make(s.getAbsoluteOrd(), getSlotPath());
  }

  public BOrd getNavOrd() { return getAbsoluteOrd(); }

  public BPermissions getPermissions(Context cx)
  {
    return cx == null || cx.getUser() == null ? BPermissions.all : cx.getUser().getPermissionsFor(this);
  }

  public boolean isComponentReadonly() { BComponentSpace s = getComponentSpace(); return s != null && s.isSpaceReadonly(); }

  private BComponentSpace space;
  private boolean running;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponent.class);
}
