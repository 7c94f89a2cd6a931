// Stand-in for Niagara's javax.baja.sys.BLink, written from the seriesTransform module's calls.
// A link is a property of its target component; once active, its source component carries values to it.
package javax.baja.sys;

import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;

public class BLink
  extends BStruct
{
  public static final Property sourceOrd = newProperty(0, BOrd.NULL, null);
  public static final Property sourceSlotName = newProperty(0, "", null);
  public static final Property targetSlotName = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);

  public BLink() {}

  public BLink(BOrd sourceOrd, String sourceSlot, String targetSlot, boolean enabled)
  {
    setSourceOrd(sourceOrd);
    setString(sourceSlotName, sourceSlot, null);
    setString(targetSlotName, targetSlot, null);
    setBoolean(BLink.enabled, enabled, null);
  }

  public BOrd getSourceOrd() { return (BOrd)get(sourceOrd); }
  public void setSourceOrd(BOrd v) { deactivate(); set(sourceOrd, v, null); }
  public String getSourceSlotName() { return getString(sourceSlotName); }
  public String getTargetSlotName() { return getString(targetSlotName); }
  public boolean getEnabled() { return getBoolean(enabled); }

  public BComponent getTargetComponent() { return getParent() instanceof BComponent ? (BComponent)getParent() : null; }

  /** Resolves the source and registers this link on it. */
  public void activate()
  {
    BComponent target = getTargetComponent();
    BComponent s = resolveSource(target);
    if (!s.knobs.contains(this)) s.knobs.add(this);
    source = s;
  }

  void deactivate()
  {
    if (source != null) source.knobs.remove(this);
    if (source != null && source.isMounted()) source = null;
  }

  BComponent resolveSource(BComponent target)
  {
    if (source != null) return source;
    BObject o = getSourceOrd().get(target);
    if (!(o instanceof BComponent)) throw new UnresolvedException(getSourceOrd().toString());
    return (BComponent)o;
  }

  public BComponent getSourceComponent()
  {
    if (source == null) activate();
    return source;
  }

  public BValue newCopy(boolean exact)
  {
    BLink copy = (BLink)super.newCopy(exact);
    if (source != null && !source.isMounted()) copy.source = source;
    return copy;
  }

  BComponent source;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLink.class);
}
