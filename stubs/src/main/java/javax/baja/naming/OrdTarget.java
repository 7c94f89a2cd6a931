// Stand-in for Niagara's javax.baja.naming.OrdTarget, written from the seriesTransform module's calls.
// A resolved object with the target it was resolved from; as a Context it carries the resolving user.
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.user.BUser;

public class OrdTarget
  implements Context
{
  public OrdTarget(OrdTarget base, BObject target)
  {
    this.base = base;
    this.target = target;
    this.cx = base == null ? null : base.cx;
  }

  OrdTarget(Context cx, BObject root)
  {
    this.base = null;
    this.target = root;
    this.cx = cx;
  }

  public BObject get() { return target; }
  public OrdTarget getBaseOrdTarget() { return base; }
  public BComponent getComponent() { return target instanceof BComponent ? (BComponent)target : null; }
  public BUser getUser() { return cx == null ? null : cx.getUser(); }
  public BFacets getFacets() { return cx == null ? BFacets.NULL : cx.getFacets(); }

  private final OrdTarget base;
  private final BObject target;
  private final Context cx;
}
