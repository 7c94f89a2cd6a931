// Stand-in for Niagara's com.tridium.workbench.nav.BFileMenuAgent, written from the seriesTransform module's calls.
// Only its switch is used: when set, menu commands are disabled on frozen or read-only components.
package com.tridium.workbench.nav;

import javax.baja.agent.BIAgent;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFileMenuAgent
  extends BSingleton
  implements BIAgent
{
  public static boolean disable = true;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileMenuAgent.class);
}
