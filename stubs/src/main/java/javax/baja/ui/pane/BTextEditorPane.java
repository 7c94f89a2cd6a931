// Stand-in for Niagara's javax.baja.ui.pane.BTextEditorPane, written from the seriesTransform module's calls.
// A multi-line text editor pane; its text lives in its editor.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.text.BTextEditor;

public class BTextEditorPane
  extends BPane
{
  public BTextEditor getEditor() { return editor; }
  public void setText(String text) { editor.setText(text); }

  public void setVisibleColumns(int columns) {}
  public void setVisibleRows(int rows) {}

  private final BTextEditor editor = new BTextEditor();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextEditorPane.class);
}
