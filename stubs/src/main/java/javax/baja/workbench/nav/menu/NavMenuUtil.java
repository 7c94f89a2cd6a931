// Stand-in for Niagara's javax.baja.workbench.nav.menu.NavMenuUtil, written from the seriesTransform module's calls.
package javax.baja.workbench.nav.menu;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentInfo;
import javax.baja.sys.BObject;
import javax.baja.ui.BMenu;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.workbench.view.BWbView;

public final class NavMenuUtil
{
  /** A menu with one command per view (BWbView agent) of the target, labelled with the view's name. */
  public static BMenu makeViewsMenu(BWidget owner, BObject target)
  {
    BMenu menu = new BMenu();
    for (AgentInfo view : target.getAgents(null).filter(AgentFilter.is(BWbView.TYPE)).list())
      menu.add(null, new Command(owner, view.getDisplayName(null)));
    return menu;
  }

  private NavMenuUtil() {}
}
