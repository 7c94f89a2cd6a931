// Stand-in for Niagara's javax.baja.workbench.nav.menu.BNavMenuAgent, written from the seriesTransform module's calls.
// An agent making the popup menu of a nav node: Workbench calls makeMenu, which asks doMakeMenu.
package javax.baja.workbench.nav.menu;

import javax.baja.agent.BIAgent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;

public abstract class BNavMenuAgent
  extends BSingleton
  implements BIAgent
{
  /** What Workbench calls for the node's popup menu. */
  public final BMenu makeMenu(BWidget owner, BObject target, Context cx) { return doMakeMenu(owner, target, cx); }

  protected abstract BMenu doMakeMenu(BWidget owner, BObject target, Context cx);

  public static final Type TYPE = Sys.loadType(BNavMenuAgent.class);
}
