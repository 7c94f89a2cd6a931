// Stand-in for Niagara's javax.baja.workbench.commands.ComponentRenameCommand, written from the seriesTransform module's calls.
// The rename command of a component's menu; nothing is asked or done here.
package javax.baja.workbench.commands;

import javax.baja.sys.BComponent;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;

public class ComponentRenameCommand
  extends Command
{
  public ComponentRenameCommand(BWidget owner, BComponent component) { super(owner, "Rename"); }
}
