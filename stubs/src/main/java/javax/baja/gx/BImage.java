// Stand-in for Niagara's javax.baja.gx.BImage, written from the seriesTransform module's calls.
// No image is loaded: an image is the ORD it was made from.
package javax.baja.gx;

import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BImage
  extends BSimple
{
  public static BImage make(String ord) { return new BImage(ord); }
  public static BImage make(BIcon icon) { return new BImage(icon.encodeToString()); }

  public String encodeToString() { return ord; }
  public BObject decodeFromString(String s) { return make(s); }

  private BImage(String ord) { this.ord = ord; }

  private final String ord;

  public static final BImage NULL = new BImage("");
  public static final BImage DEFAULT = NULL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImage.class);
}
