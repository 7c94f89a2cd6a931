// Stand-in for Niagara's javax.baja.ui.commands.RenameCommand, written from the seriesTransform module's calls.
// Renames the owner's selected component; nothing is asked here.
package javax.baja.ui.commands;

import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.transfer.BTransferWidget;

public class RenameCommand
  extends Command
{
  public RenameCommand(BTransferWidget owner) { super((BWidget)owner, "Rename"); }
}
