// Stand-in for Niagara's javax.baja.ui.text.TextController, written from the seriesTransform module's calls.
// Receives an editor's key input; there is no keyboard here.
package javax.baja.ui.text;

import javax.baja.ui.event.BKeyEvent;

public class TextController
{
  public BTextEditor getEditor() { return editor; }

  /**
   * Does nothing here; in Niagara a typed key edits the text.
   */
  public void keyTyped(BKeyEvent event) {}

  BTextEditor editor;
}
