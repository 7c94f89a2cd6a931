// Stand-in for Niagara's javax.baja.ui.event.BWidgetEvent, written from the seriesTransform module's calls.
// The event value a widget's topics carry; it holds nothing the module reads.
package javax.baja.ui.event;

import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidgetEvent
  extends BValue
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidgetEvent.class);
}
