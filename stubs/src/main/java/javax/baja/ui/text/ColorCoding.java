// Stand-in for Niagara's javax.baja.ui.text.ColorCoding, written from the seriesTransform module's calls.
// The colour of each kind of segment; every segment is black here.
package javax.baja.ui.text;

import javax.baja.gx.BColor;

public class ColorCoding
{
  public BColor getColor(Segment segment) { return BColor.black; }
}
