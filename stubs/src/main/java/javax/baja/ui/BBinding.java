// Stand-in for Niagara's javax.baja.ui.BBinding, written from the seriesTransform module's calls.
// A binding is a child of its widget; its ORD is resolved against the station (no base).
package javax.baja.ui;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBinding
  extends BComponent
{
  public static final Property ord = newProperty(0, BOrd.NULL, null);
  public BOrd getOrd() { return (BOrd)get(ord); }
  public void setOrd(BOrd v) { set(ord, v, null); }

  /** The target of the ORD, or null when the ORD is null. */
  public BObject get() { return getOrd().isNull() ? null : getOrd().get(); }

  public BWidget getWidget() { return getParent() instanceof BWidget ? (BWidget)getParent() : null; }

  public void started() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBinding.class);
}
