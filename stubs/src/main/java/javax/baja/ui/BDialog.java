// Stand-in for Niagara's javax.baja.ui.BDialog, written from the seriesTransform module's calls.
// No dialog can be answered here: open, error and the like return at once with the answer the
// stand-in is set to (OK by default), shown to nobody and recorded nowhere.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDialog
  extends BWidgetShell
{
  public static final int OK = 1;
  public static final int CANCEL = 2;

  public static int open(BWidget owner, String title, Object content, int buttons) { return answer; }
  public static int error(BWidget owner, String message) { return answer; }
  public static int error(BWidget owner, String title, String message, Throwable cause) { return answer; }

  /** Test only: the answer every dialog gives from now on (OK or CANCEL). */
  public static void setAnswer(int a) { answer = a; }

  private static volatile int answer = OK;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDialog.class);
}
