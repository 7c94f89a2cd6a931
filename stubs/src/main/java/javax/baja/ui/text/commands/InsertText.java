// Stand-in for Niagara's javax.baja.ui.text.commands.InsertText, written from the seriesTransform module's calls.
// Inserts text at the caret; with no caret here, at the end.
package javax.baja.ui.text.commands;

import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.text.BTextEditor;

public class InsertText
  extends Command
{
  public InsertText(BTextEditor editor, String text)
  {
    super(editor, "Insert Text");
    this.text = text;
  }

  public CommandArtifact doInvoke()
  {
    BTextEditor editor = (BTextEditor)getOwner();
    editor.setText(editor.getText() + text);
    return null;
  }

  private final String text;
}
