// Stand-in for Niagara's local: and station: ORD schemes, written from the seriesTransform module's calls.
// local: is this host; station: is the station running in this VM.
package javax.baja.naming;

import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHostScheme
  extends BOrdScheme
{
  static BHostScheme make(String id) { return id.equals("local") ? LOCAL : STATION; }

  private BHostScheme(String id) { super(id); }

  public OrdTarget resolve(OrdTarget base, OrdQuery query)
  {
    if (getId().equals("local")) return new OrdTarget(base, BLocalHost.INSTANCE);
    BStation station = Sys.getStation();
    if (station == null) throw new UnresolvedException("No station is running");
    return new OrdTarget(base, station);
  }

  public static final BHostScheme LOCAL = new BHostScheme("local");
  public static final BHostScheme STATION = new BHostScheme("station");
  public static final BHostScheme INSTANCE = LOCAL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHostScheme.class);
}
