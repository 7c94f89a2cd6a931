// Stand-in for Niagara's javax.baja.ui.text.TextRenderer, written from the seriesTransform module's calls.
// Nothing is drawn.
package javax.baja.ui.text;

import javax.baja.gx.BBrush;

public class TextRenderer
{
  public BBrush getForeground(Segment segment) { return BBrush.NULL; }
}
