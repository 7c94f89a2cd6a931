// Stand-in for Niagara's javax.baja.ui.text.BTextEditor, written from the seriesTransform module's calls.
// Keeps its text in a TextModel and fires textModified whenever that text changes.
package javax.baja.ui.text;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTextEditor
  extends BWidget
{
  public static final Topic textModified = newTopic(0, null);

  public TextModel getModel() { return model; }
  public String getText() { return model.text; }
  public void setText(String text) { model.setText(text); }
  public void setEditable(boolean editable) { this.editable = editable; }

  public void setController(TextController controller) { controller.editor = this; }
  /**
   * Ignored here, unlike Niagara, which colours text through them.
   */
  public void setParser(TextParser parser) {}
  public void setRenderer(TextRenderer renderer) {}

  private final TextModel model = new TextModel(this);
  private boolean editable = true;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextEditor.class);
}
