// Stand-in for Niagara's javax.baja.ui.commands.CopyCommand, written from the seriesTransform module's calls.
// Acts on its owner's transfer selection; nothing is transferred here.
package javax.baja.ui.commands;

import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.transfer.BTransferWidget;

public class CopyCommand
  extends Command
{
  public CopyCommand(BTransferWidget owner) { super((BWidget)owner, "Copy"); }
}
