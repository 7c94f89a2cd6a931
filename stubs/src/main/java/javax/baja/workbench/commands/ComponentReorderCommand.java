// Stand-in for Niagara's javax.baja.workbench.commands.ComponentReorderCommand, written from the seriesTransform module's calls.
// The reorder command of a component's menu; nothing is asked or done here.
package javax.baja.workbench.commands;

import javax.baja.sys.BComponent;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;

public class ComponentReorderCommand
  extends Command
{
  public ComponentReorderCommand(BWidget owner, BComponent component) { super(owner, "Reorder"); }
}
