// Stand-in for Niagara's javax.baja.gx.BColor, written from the seriesTransform module's calls.
// A colour is its ARGB value; a value without alpha is opaque.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColor
  extends BSimple
{
  public static BColor make(int argb) { return new BColor((argb >>> 24) == 0 ? argb | 0xFF000000 : argb); }

  /** The named colours. */
  public static BColor[] getConstants() { return CONSTANTS.clone(); }

  public BBrush toBrush() { return BBrush.makeSolid(this); }

  public String encodeToString() { return String.format("#%08x", argb); }
  public BObject decodeFromString(String s) { return make((int)Long.parseLong(s.substring(1), 16)); }

  private BColor(int argb) { this.argb = argb; }

  private final int argb;

  public static final BColor white = make(0xFFFFFF);
  public static final BColor black = make(0x000000);
  private static final BColor[] CONSTANTS = { white, black, make(0xFF0000), make(0x008000), make(0x0000FF), make(0xFFFF00),
    make(0x00FFFF), make(0xFF00FF), make(0x808080), make(0x800000), make(0x808000), make(0x000080), make(0x800080),
    make(0x008080), make(0xC0C0C0), make(0xFFA500) };
  public static final BColor DEFAULT = black;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColor.class);
}
