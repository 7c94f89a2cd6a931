// Stand-in for Niagara's javax.baja.ui.BSubMenuItem, written from the seriesTransform module's calls.
// A menu entry opening a sub-menu.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSubMenuItem
  extends BMenuItem
{
  public BSubMenuItem(BMenu menu)
  {
    super(null);
    this.menu = menu;
  }

  private final BMenu menu;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSubMenuItem.class);
}
