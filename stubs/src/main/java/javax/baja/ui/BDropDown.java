// Stand-in for Niagara's javax.baja.ui.BDropDown, written from the seriesTransform module's calls.
// valueModified fires when the drop-down's value is changed through it.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

public abstract class BDropDown
  extends BWidget
{
  public static final Topic valueModified = newTopic(0, null);

  public static final Type TYPE = Sys.loadType(BDropDown.class);
}
