// Stand-in for Niagara's javax.baja.ui.pane.BPane, written from the seriesTransform module's calls.
// A widget whose children are widgets; nothing is laid out.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public abstract class BPane
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BPane.class);
}
