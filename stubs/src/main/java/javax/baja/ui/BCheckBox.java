// Stand-in for Niagara's javax.baja.ui.BCheckBox, written from the seriesTransform module's calls.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCheckBox
  extends BAbstractButton
{
  public BCheckBox(String text) { this.text = text; }

  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  private final String text;
  private boolean selected;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCheckBox.class);
}
