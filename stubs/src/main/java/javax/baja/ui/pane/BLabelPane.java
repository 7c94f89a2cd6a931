// Stand-in for Niagara's javax.baja.ui.pane.BLabelPane, written from the seriesTransform module's calls.
// A content widget with a label widget (a tab's title in a BTabbedPane).
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BLabelPane
  extends BPane
{
  public static final Property label = newProperty(0, new BWidget(), null);
  public static final Property content = newProperty(0, new BWidget(), null);

  public void setLabel(BWidget v) { set(label, v, null); }
  public void setContent(BWidget v) { set(content, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabelPane.class);
}
