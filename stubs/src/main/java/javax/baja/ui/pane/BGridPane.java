// Stand-in for Niagara's javax.baja.ui.pane.BGridPane, written from the seriesTransform module's calls.
// Children are added as dynamic properties, in grid order; the grid settings are not applied.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane
  extends BPane
{
  public BGridPane(int columns) {}

  public void setStretchColumn(int column) {}
  public void setColumnAlign(BHalign align) {}
  public void setRowAlign(BValign align) {}
  public void setHalign(BHalign align) {}
  public void setValign(BValign align) {}
  public void setRowGap(double gap) {}
  public void setColumnGap(double gap) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);
}
