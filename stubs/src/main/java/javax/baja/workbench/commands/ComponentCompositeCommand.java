// Stand-in for Niagara's javax.baja.workbench.commands.ComponentCompositeCommand, written from the seriesTransform module's calls.
// The composite command of a component's menu; nothing is asked or done here.
package javax.baja.workbench.commands;

import javax.baja.sys.BComponent;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;

public class ComponentCompositeCommand
  extends Command
{
  public ComponentCompositeCommand(BWidget owner, BComponent component) { super(owner, "Composite"); }
}
