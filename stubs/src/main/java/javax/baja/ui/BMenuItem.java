// Stand-in for Niagara's javax.baja.ui.BMenuItem, written from the seriesTransform module's calls.
// A menu entry that runs its command.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMenuItem
  extends BWidget
{
  public BMenuItem(Command command) { this.command = command; }

  public Command getCommand() { return command; }

  private final Command command;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMenuItem.class);
}
