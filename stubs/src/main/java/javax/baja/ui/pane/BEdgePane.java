// Stand-in for Niagara's javax.baja.ui.pane.BEdgePane, written from the seriesTransform module's calls.
// Five child slots, each an empty widget until set.
package javax.baja.ui.pane;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BEdgePane
  extends BPane
{
  public static final Property top = newProperty(0, new BWidget(), null);
  public static final Property bottom = newProperty(0, new BWidget(), null);
  public static final Property left = newProperty(0, new BWidget(), null);
  public static final Property right = newProperty(0, new BWidget(), null);
  public static final Property center = newProperty(0, new BWidget(), null);

  public void setTop(BWidget v) { set(top, v, null); }
  public void setBottom(BWidget v) { set(bottom, v, null); }
  public void setLeft(BWidget v) { set(left, v, null); }
  public void setRight(BWidget v) { set(right, v, null); }
  public BWidget getCenter() { return (BWidget)get(center); }
  public void setCenter(BWidget v) { set(center, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEdgePane.class);
}
