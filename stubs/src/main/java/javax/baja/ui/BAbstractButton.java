// Stand-in for Niagara's javax.baja.ui.BAbstractButton, written from the seriesTransform module's calls.
// Style and drop-down menu controller are kept, nothing is drawn.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;

public abstract class BAbstractButton
  extends BWidget
{
  public void setButtonStyle(BButtonStyle style) {}
  public void setMenuController(MenuController controller) {}

  public interface MenuController
  {
    boolean isMenuDistinct();
    BMenu getMenu(BAbstractButton src);
  }

  public static final Type TYPE = Sys.loadType(BAbstractButton.class);
}
