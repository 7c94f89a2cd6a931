// Stand-in for Niagara's javax.baja.ui.pane.BScrollPane, written from the seriesTransform module's calls.
// Holds one content widget; nothing scrolls.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BScrollBarPolicy;

public class BScrollPane
  extends BPane
{
  public static final Property content = newProperty(0, new BWidget(), null);

  public BScrollPane(BWidget content) { set(BScrollPane.content, content, null); }

  public void setVpolicy(BScrollBarPolicy policy) {}
  public void setHpolicy(BScrollBarPolicy policy) {}
  public void setViewportBackground(BBrush brush) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScrollPane.class);
}
