// Stand-in for Niagara's javax.baja.ui.text.TextModel, written from the seriesTransform module's calls.
// The text of one editor; a change fires the editor's textModified topic.
package javax.baja.ui.text;

import javax.baja.ui.event.BWidgetEvent;

public class TextModel
{
  TextModel(BTextEditor editor) { this.editor = editor; }

  public void setText(String text)
  {
    String s = text == null ? "" : text;
    if (s.equals(this.text)) return;
    this.text = s;
    editor.fire(BTextEditor.textModified, new BWidgetEvent(), null);
  }

  private final BTextEditor editor;
  String text = "";
}
