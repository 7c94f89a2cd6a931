// Stand-in for Niagara's javax.baja.ui.BWidget, written from the seriesTransform module's calls.
// A widget is a component holding its enabled state; its shell is the nearest BWidgetShell
// up its parents; a tree the host has bound knows its Binder and whether it is being edited.
// Painting, layout and sizing are no-ops.
package javax.baja.ui;

import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.ui.Binder;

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

  /** True while the widget tree it is in is being edited (bound by the Px editor). */
  public boolean isDesignTime()
  {
    for (BComplex c = this; c != null; c = c.getParent())
      if (c instanceof BWidget && ((BWidget)c).binder != null) return ((BWidget)c).designTime;
    return false;
  }

  /** fw(302) answers the Binder that bound the widget tree rooted here. */
  public Object fw(int x, Object a, Object b, Object c, Object d) { return x == 302 ? binder : super.fw(x, a, b, c, d); }

  /** The host binds a widget tree (a Px page, or one being edited) for its owner widget. */
  public void bind(Binder binder, boolean designTime)
  {
    this.binder = binder;
    this.designTime = designTime;
  }

  private Binder binder;
  private boolean designTime;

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
