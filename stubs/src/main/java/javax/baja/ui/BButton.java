// Stand-in for Niagara's javax.baja.ui.BButton, written from the seriesTransform module's calls.
// press() is what a click does: fire actionPerformed, then invoke the button's command.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;

public class BButton
  extends BAbstractButton
{
  public static final Topic actionPerformed = newTopic(0, null);

  public BButton(Command command) { this.command = command; }
  public BButton(BImage image) { this.image = image; }

  public void setBackground(BBrush brush) {}
  public Command getCommand() { return command; }

  /** Clicks the button (host or test). */
  public void press()
  {
    if (!isEnabled()) return;
    fire(actionPerformed, new BWidgetEvent(), null);
    if (command != null) command.invoke();
  }

  private Command command;
  private BImage image;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButton.class);
}
