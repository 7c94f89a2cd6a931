// Stand-in for Niagara's javax.baja.gx.BInsets, written from the seriesTransform module's calls.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BInsets
  extends BSimple
{
  public static BInsets make(double top, double right, double bottom, double left) { return new BInsets(top + "," + right + "," + bottom + "," + left); }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return new BInsets(s); }

  private BInsets(String s) { this.s = s; }

  private final String s;

  public static final BInsets DEFAULT = make(0, 0, 0, 0);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInsets.class);
}
