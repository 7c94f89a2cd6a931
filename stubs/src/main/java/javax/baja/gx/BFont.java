// Stand-in for Niagara's javax.baja.gx.BFont, written from the seriesTransform module's calls.
// A font is a name and a size; text width is a plain estimate, nothing is measured.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFont
  extends BSimple
{
  public static BFont make(BFont base, double size) { return new BFont(base.name, size); }

  public double width(String s) { return s.length() * size * 0.6; }

  public String encodeToString() { return size + "pt " + name; }

  public BObject decodeFromString(String s)
  {
    int sp = s.indexOf("pt ");
    return new BFont(s.substring(sp + 3), Double.parseDouble(s.substring(0, sp)));
  }

  private BFont(String name, double size)
  {
    this.name = name;
    this.size = size;
  }

  private final String name;
  private final double size;

  public static final BFont DEFAULT = new BFont("sans-serif", 11);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFont.class);
}
