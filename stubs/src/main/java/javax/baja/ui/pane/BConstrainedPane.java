// Stand-in for Niagara's javax.baja.ui.pane.BConstrainedPane, written from the seriesTransform module's calls.
// Holds one content widget; the size limits are not applied.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BConstrainedPane
  extends BPane
{
  public static final Property content = newProperty(0, new BWidget(), null);

  public BConstrainedPane(BWidget content) { set(BConstrainedPane.content, content, null); }

  public void setMinWidth(double v) {}
  public void setMinHeight(double v) {}
  public void setMaxWidth(double v) {}
  public void setMaxHeight(double v) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConstrainedPane.class);
}
