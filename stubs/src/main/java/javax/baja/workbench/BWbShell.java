// Stand-in for Niagara's javax.baja.workbench.BWbShell, written from the seriesTransform module's calls.
// The Workbench window: hyperlink resolves an ORD in this VM (its station) and makes it the active
// ORD and target.
package javax.baja.workbench;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.BWidgetShell;
import javax.baja.ui.Command;

public class BWbShell
  extends BWidgetShell
{
  /** The nearest Workbench shell up the widget's parents, or null. */
  public static BWbShell getWbShell(BWidget widget)
  {
    for (BComplex c = widget; c != null; c = c.getParent())
      if (c instanceof BWbShell) return (BWbShell)c;
    return null;
  }

  /**
   * Only records the resolved ORD; Workbench also opens a view of it.
   */
  public void hyperlink(BOrd ord)
  {
    OrdTarget target = ord.resolve();
    activeOrd = ord;
    activeTarget = target;
  }

  public BOrd getActiveOrd() { return activeOrd; }
  public OrdTarget getActiveOrdTarget() { return activeTarget; }
  public Command getSaveCommand() { return saveCommand; }

  private BOrd activeOrd = BOrd.NULL;
  private OrdTarget activeTarget = new OrdTarget(null, null);
  private final Command saveCommand = new Command(this, "Save");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbShell.class);
}
