// Stand-in for Niagara's javax.baja.ui.pane.BBorderPane, written from the seriesTransform module's calls.
// Holds one content widget; border, insets and fill are not drawn.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane
  extends BPane
{
  public static final Property content = newProperty(0, new BWidget(), null);
  public BWidget getContent() { return (BWidget)get(content); }

  public BBorderPane(BWidget content) { set(BBorderPane.content, content, null); }
  /**
   * These constructors keep only the content and drop the insets, border and edge sizes, which
   * Niagara's BBorderPane stores on the pane.
   */
  public BBorderPane(BWidget content, BInsets insets) { this(content); }
  public BBorderPane(BWidget content, BBorder border) { this(content); }
  public BBorderPane(BWidget content, BBorder border, BInsets insets) { this(content); }
  public BBorderPane(BWidget content, double top, double right, double bottom, double left) { this(content); }

  public void setBorder(BBorder border) {}
  public void setFill(BBrush fill) {}

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorderPane.class);
}
