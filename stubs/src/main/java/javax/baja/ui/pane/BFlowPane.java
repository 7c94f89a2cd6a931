// Stand-in for Niagara's javax.baja.ui.pane.BFlowPane, written from the seriesTransform module's calls.
// Children are added as dynamic properties.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFlowPane
  extends BPane
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFlowPane.class);
}
