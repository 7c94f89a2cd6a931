// Stand-in for Niagara's javax.baja.ui.BFrame, written from the seriesTransform module's calls.
// A top-level window; open() shows nothing.
package javax.baja.ui;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFrame
  extends BWidgetShell
{
  public static final Property content = newProperty(0, new BWidget(), null);
  public void setContent(BWidget v) { set(content, v, null); }

  public void open() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFrame.class);
}
