// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BDialogFE, written from the seriesTransform module's calls.
// A field editor edited through a dialog: its edit button (placed by the subclass) invokes editPressed.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public abstract class BDialogFE
  extends BWbFieldEditor
{
  public static final Action editPressed = newAction(0, null);
  public void doEditPressed() {}

  public BDialogFE() { linkTo(editButton, BButton.actionPerformed, editPressed); }

  public BButton getEditButton() { return editButton; }

  private final BButton editButton = new BButton((Command)null);

  public static final Type TYPE = Sys.loadType(BDialogFE.class);
}
