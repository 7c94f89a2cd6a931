// Stand-in for Niagara's javax.baja.ui.BRoundedDialog, written from the seriesTransform module's calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRoundedDialog
  extends BWidgetShell
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRoundedDialog.class);
}
