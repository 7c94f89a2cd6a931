// Stand-in for Niagara's javax.baja.ui.commands.SetDisplayNameCommand, written from the seriesTransform module's calls.
// Would ask for a new display name of the component; nothing is asked here.
package javax.baja.ui.commands;

import javax.baja.sys.BComponent;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;

public class SetDisplayNameCommand
  extends Command
{
  public SetDisplayNameCommand(BWidget owner, BComponent component) { super(owner, "Set Display Name"); }
}
