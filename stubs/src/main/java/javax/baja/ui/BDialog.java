// Stand-in for Niagara's javax.baja.ui.BDialog, written from the seriesTransform module's calls.
// No dialog can be shown here: open returns at once with the answer the stand-in is set to (OK by
// default), after what a test sets as the user's doing with its content; an error is acknowledged (OK).
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDialog
  extends BWidgetShell
{
  public static final int OK = 1;
  public static final int CANCEL = 2;

  /**
   * Owner, title and buttons are ignored in this stub: no dialog appears, whereas Niagara's
   * BDialog.open shows a modal dialog and waits for the user.
   */
  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    java.util.function.Consumer<Object> u = user;
    if (u != null) u.accept(content);
    return answer();
  }
  public static int error(BWidget owner, String message) { return OK; }
  public static int error(BWidget owner, String title, String message, Throwable cause) { return OK; }

  /** Test only: the answers the next dialogs give, in turn (OK or CANCEL); the last one stays. */
  public static synchronized void setAnswer(int... a) { answers = a.clone(); next = 0; }

  private static synchronized int answer() { return answers[Math.min(next++, answers.length - 1)]; }

  /** Test only: what the user does with each next dialog's content before it answers (null: nothing). */
  public static void setUser(java.util.function.Consumer<Object> u) { user = u; }

  private static int[] answers = { OK };
  private static volatile java.util.function.Consumer<Object> user;
  private static int next;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDialog.class);
}
