// Stand-in for Niagara's com.tridium.ui.BRoundedPopup, written from the seriesTransform module's calls.
// A popup dialog that cannot be answered here: open returns at once with the answer the stand-in
// is set to (1 = OK by default, 2 = cancel).
package com.tridium.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BRoundedDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;

public class BRoundedPopup
  extends BRoundedDialog
{
  public static int open(BWidget owner, String title, BWidget content, int buttons) { return answer; }

  /** Test only: the answer every popup gives from now on (1 = OK, 2 = cancel). */
  public static void setAnswer(int a) { answer = a; }

  public BButton getOkButton() { return okButton; }

  private final BButton okButton = new BButton((Command)null);
  private static volatile int answer = 1;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRoundedPopup.class);
}
