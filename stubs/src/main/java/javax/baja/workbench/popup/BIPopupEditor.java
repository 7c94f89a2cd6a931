// Stand-in for Niagara's javax.baja.workbench.popup.BIPopupEditor, written from the seriesTransform module's calls.
// An agent on a component type giving the editor Workbench pops up for it (wire sheet double-click).
package javax.baja.workbench.popup;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

public interface BIPopupEditor
  extends BInterface
{
  BWbEditor getEditor();

  Type TYPE = Sys.loadType(BIPopupEditor.class);
}
