// Stand-in for Niagara's javax.baja.ui.pane.BTabbedPane, written from the seriesTransform module's calls.
// Each tab is a dynamic child (added by name, or a BLabelPane by addPane).
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTabbedPane
  extends BPane
{
  public void addPane(BLabelPane pane) { add(null, pane); }

  public void setShowSingleTab(boolean show) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTabbedPane.class);
}
