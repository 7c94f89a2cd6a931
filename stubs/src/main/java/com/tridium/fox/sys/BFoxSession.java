// Stand-in for Niagara's com.tridium.fox.sys.BFoxSession, written from the seriesTransform module's calls.
// A Workbench session to a station; here its station is the one running in this VM (no network).
package com.tridium.fox.sys;

import javax.baja.naming.BISession;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxSession
  extends BObject
  implements BISession
{
  public FoxConnection getConnection() { return connection; }

  public Context getSessionContext() { return null; }

  private final FoxConnection connection = new FoxConnection();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxSession.class);
}
