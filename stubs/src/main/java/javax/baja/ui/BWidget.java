// Stand-in for Niagara's javax.baja.ui.BWidget, written from the seriesTransform module's calls.
// A widget is a component holding its enabled state; its shell is the nearest BWidgetShell
// up its parents. Painting, layout and sizing are no-ops.
package javax.baja.ui;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidget
  extends BComponent
{
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public boolean isEnabled() { return enabled; }
  public void setVisible(boolean visible) {}

  /** The nearest shell up this widget's parents (this widget itself when it is one), or null. */
  public BWidgetShell getShell()
  {
    for (BComplex c = this; c != null; c = c.getParent())
      if (c instanceof BWidgetShell) return (BWidgetShell)c;
    return null;
  }

  public BBinding[] getBindings() { return (BBinding[])getChildren(BBinding.class); }

  /** True while widgets are being edited (the Px editor); this stand-in is always at run time. */
  public boolean isDesignTime() { return false; }


  public void repaint() {}
  public void relayout() {}
  public void computePreferredSize() {}
  public double getPreferredWidth() { return 0; }
  public double getPreferredHeight() { return 0; }
  public void setPreferredSize(double w, double h) {}
  public void setLayout(BLayout layout) {}
  public void enterBusy() {}
  public void exitBusy() {}

  private boolean enabled = true;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);
}
