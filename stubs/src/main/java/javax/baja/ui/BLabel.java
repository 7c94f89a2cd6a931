// Stand-in for Niagara's javax.baja.ui.BLabel, written from the seriesTransform module's calls.
// Keeps its text; images, colours, font and alignment are not drawn.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BLabel
  extends BWidget
{
  public BLabel() {}
  public BLabel(String text) { this.text = text; }
  public BLabel(BImage image) {}

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }
  public void setImage(BImage image) {}

  public void setForeground(BBrush brush) {}
  public void setFont(BFont font) {}
  public void setHalign(BHalign align) {}
  public void setValign(BValign align) {}
  public void setStyleClasses(String classes) {}

  private String text = "";

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabel.class);
}
