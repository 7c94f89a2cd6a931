// Stand-in for Niagara's javax.baja.ui.BMenu, written from the seriesTransform module's calls.
// A menu keeps its items, separators and sub-menus as named children (null names are generated).
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMenu
  extends BWidget
{
  public BMenuItem add(String name, Command command)
  {
    BMenuItem item = new BMenuItem(command);
    add(name, item);
    return item;
  }

  public BMenuItem[] getMenuItems() { return (BMenuItem[])getChildren(BMenuItem.class); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMenu.class);
}
