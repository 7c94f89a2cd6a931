// Stand-in for Niagara's com.tridium.history.ui.BHistoryOrdChooser, written from the seriesTransform module's calls.
// The dialog choosing a history ORD. It cannot be answered here: openChooser returns the ORD set by a
// test, by default null (cancelled).
package com.tridium.history.ui;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BHistoryOrdChooser
  extends BWidget
{
  /**
   * Ignores all its arguments and shows no dialog, unlike Niagara's chooser, which opens one for
   * the user.
   */
  public BOrd openChooser(BWidget owner, BObject base, BOrd ord, Context cx) { return answer; }

  /** Test only: the ORD openChooser returns from now on; null means cancelled. */
  public static void setAnswer(BOrd ord) { answer = ord; }

  private static volatile BOrd answer;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryOrdChooser.class);
}
