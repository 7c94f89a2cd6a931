// Stand-in for Niagara's javax.baja.gx.BPen, written from the seriesTransform module's calls.
// A pen is its line width.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPen
  extends BSimple
{
  public static BPen make(double width) { return new BPen(width); }

  public String encodeToString() { return String.valueOf(width); }
  public BObject decodeFromString(String s) { return make(Double.parseDouble(s)); }

  private BPen(double width) { this.width = width; }

  private final double width;

  public static final BPen DEFAULT = make(1);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPen.class);
}
