// Stand-in for Niagara's javax.baja.naming.BOrd, written from the seriesTransform module's calls.
// "scheme:body|scheme:body": each query is resolved by its scheme against the target of the ones before.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd
  extends BSimple
{
  public static BOrd make(String s)
  {
    if (s == null) return NULL;
    s = s.trim();
    return s.isEmpty() || s.equals("null") ? NULL : new BOrd(s);
  }

  public static BOrd make(OrdQuery q) { return make(q.toString()); }
  public static BOrd make(OrdQuery[] queries)
  {
    StringBuilder s = new StringBuilder();
    for (OrdQuery q : queries) s.append(s.length() > 0 ? "|" : "").append(q);
    return make(s.toString());
  }

  public static BOrd make(BOrd base, OrdQuery q) { return make(base, q.toString()); }
  public static BOrd make(BOrd base, BOrd ord) { return make(base, ord.toString()); }
  public static BOrd make(BOrd base, String s) { return base == null || base.isNull() ? make(s) : make(base.s + "|" + s); }

  public boolean isNull() { return this == NULL; }

  /** This ORD without its host and session queries. */
  public BOrd relativizeToSession()
  {
    List<OrdQuery> rest = new ArrayList<>();
    for (OrdQuery q : parse()) if (!q.isHost() && !q.isSession()) rest.add(q);
    return make(rest.toArray(new OrdQuery[0]));
  }

  public OrdQuery[] parse()
  {
    List<OrdQuery> list = new ArrayList<>();
    if (isNull()) return new OrdQuery[0];
    for (String part : s.split("\\|"))
    {
      int colon = part.indexOf(':');
      if (colon <= 0) throw new SyntaxException("Invalid ord: " + s);
      String scheme = part.substring(0, colon).trim();
      list.add(BOrdScheme.lookup(scheme).parse(part.substring(colon + 1)));
    }
    return list.toArray(new OrdQuery[0]);
  }

  public BObject get() { return get(null, null); }
  public BObject get(BObject base) { return get(base, null); }
  public BObject get(BObject base, Context cx) { return resolve(base, cx).get(); }
  public OrdTarget resolve() { return resolve(null, null); }
  public OrdTarget resolve(BObject base) { return resolve(base, null); }

  public OrdTarget resolve(BObject base, Context cx)
  {
    OrdTarget target = new OrdTarget(cx, base == null ? BLocalHost.INSTANCE : base);
    for (OrdQuery q : parse())
    {
      target = BOrdScheme.lookup(q.getScheme()).resolve(target, q);
      if (target == null) throw new UnresolvedException(s);
    }
    return target;
  }

  /** The session that the object is or belongs to. */
  public static BISession toSession(BObject o)
  {
    if (o instanceof BISession) return (BISession)o;
    if (o instanceof BComponent) return ((BComponent)o).getSession();
    return null;
  }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }
  public String toString(Context cx) { return s; }
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }

  private BOrd(String s) { this.s = s; }
  private final String s;

  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);
}
