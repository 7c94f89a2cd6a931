// Stand-in for Niagara's javax.baja.ui.BTextField, written from the seriesTransform module's calls.
// A one-line text editor: textModified (from BTextEditor) fires when its text changes.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.text.BTextEditor;

public class BTextField
  extends BTextEditor
{
  /** Fired when the user presses Enter. */
  public static final Topic actionPerformed = newTopic(0, null);

  public BTextField(String text, int columns) { getModel().setText(text); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextField.class);
}
