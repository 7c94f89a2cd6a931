// Stand-in for Niagara's javax.baja.ui.BNullWidget, written from the seriesTransform module's calls.
// An empty placeholder widget.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNullWidget
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNullWidget.class);
}
