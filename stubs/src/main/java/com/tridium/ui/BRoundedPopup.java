// Stand-in for Niagara's com.tridium.ui.BRoundedPopup, written from the seriesTransform module's calls.
// A popup dialog: it answers as BDialog.open does (1 = OK by default, 2 = cancel).
package com.tridium.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BRoundedDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;

public class BRoundedPopup
  extends BRoundedDialog
{
  public static int open(BWidget owner, String title, BWidget content, int buttons) { return BDialog.open(owner, title, content, buttons); }

  public BButton getOkButton() { return okButton; }

  private final BButton okButton = new BButton((Command)null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRoundedPopup.class);
}
