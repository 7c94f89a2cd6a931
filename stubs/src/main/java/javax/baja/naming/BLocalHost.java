// Stand-in for Niagara's javax.baja.naming.BLocalHost, written from the seriesTransform module's calls.
// Here the local host is also the session of the station running in this VM (no graph resolver
// agent is registered on it, so transforms resolve locally).
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BLocalHost
  extends BSingleton
  implements BISession
{
  public static final BLocalHost INSTANCE = new BLocalHost();

  private BLocalHost() {}

  public Context getSessionContext() { return null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalHost.class);
}
