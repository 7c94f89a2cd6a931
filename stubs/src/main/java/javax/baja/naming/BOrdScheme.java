// Stand-in for Niagara's javax.baja.naming.BOrdScheme, written from the seriesTransform module's calls.
// Schemes are found by id: the framework's own (local, station, slot, history, cell) and those the
// type declarations register (transform).
package javax.baja.naming;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BOrdScheme
  extends BSingleton
{
  protected BOrdScheme(String id) { this.id = id; }

  public String getId() { return id; }

  public OrdQuery parse(String body) { return new BasicQuery(id, body); }

  public abstract OrdTarget resolve(OrdTarget base, OrdQuery query)
    throws SyntaxException, UnresolvedException;

  public static BOrdScheme lookup(String id)
  {
    if (id.equals("slot")) return BSlotScheme.INSTANCE;
    if (id.equals("local") || id.equals("station")) return BHostScheme.make(id);
    TypeInfo info = Sys.getRegistry().getOrdScheme(id);
    String cls = id.equals("history") ? "com.tridium.history.BHistoryScheme" : id.equals("cell") ? "com.tridium.kitpx.BCellScheme" : null;
    try
    {
      if (info != null) return (BOrdScheme)info.getType().getInstance();
      if (cls != null) return (BOrdScheme)Sys.loadType(Class.forName(cls)).getInstance();
    }
    catch (ClassNotFoundException e) { }
    throw new SyntaxException("Unknown ord scheme: " + id);
  }

  private final String id;

  public static final Type TYPE = Sys.loadType(BOrdScheme.class);
}
