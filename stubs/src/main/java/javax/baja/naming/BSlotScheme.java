// Stand-in for Niagara's javax.baja.naming.BSlotScheme, written from the seriesTransform module's calls.
// An absolute path starts at the root of the base component's space, a relative one at the base.
package javax.baja.naming;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSlotScheme
  extends BOrdScheme
{
  public static final BSlotScheme INSTANCE = new BSlotScheme();

  private BSlotScheme() { super("slot"); }

  public OrdQuery parse(String body) { return new SlotPath(body); }

  public OrdTarget resolve(OrdTarget base, OrdQuery query)
  {
    SlotPath path = (SlotPath)query;
    BObject b = base.get();
    if (!(b instanceof BComplex)) b = Sys.getStation();
    if (b == null) throw new InvalidOrdBaseException(String.valueOf(base.get()));
    BValue cur = (BValue)b;
    if (path.isAbsolute()) while (((BComplex)cur).getParent() != null) cur = ((BComplex)cur).getParent();
    for (String name : path.getNames())
    {
      BValue next = cur instanceof BComplex ? ((BComplex)cur).get(name) : null;
      if (next == null && name.equals("..") && cur instanceof BComplex) next = ((BComplex)cur).getParent();
      if (next == null) throw new UnresolvedException(path.toString());
      cur = next;
    }
    return new OrdTarget(base, cur);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSlotScheme.class);
}
