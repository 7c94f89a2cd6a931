// Stand-in for Niagara's javax.baja.ui.event.BKeyEvent, written from the seriesTransform module's calls.
// No keyboard here: the event carries no key and no modifiers.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BKeyEvent
  extends BWidgetEvent
{
  public char getKeyChar() { return 0; }
  public boolean isControlDown() { return false; }
  public boolean isAltDown() { return false; }
  /**
   * Marks nothing here. Niagara's consume stops further handling of the event.
   */
  public void consume() {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BKeyEvent.class);
}
