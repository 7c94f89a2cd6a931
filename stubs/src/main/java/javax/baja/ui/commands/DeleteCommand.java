// Stand-in for Niagara's javax.baja.ui.commands.DeleteCommand, written from the seriesTransform module's calls.
// Acts on its owner's transfer selection; nothing is transferred here.
package javax.baja.ui.commands;

import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.transfer.BTransferWidget;

public class DeleteCommand
  extends Command
{
  public DeleteCommand(BTransferWidget owner) { super((BWidget)owner, "Delete"); }
}
