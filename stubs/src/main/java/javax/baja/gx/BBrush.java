// Stand-in for Niagara's javax.baja.gx.BBrush, written from the seriesTransform module's calls.
// A brush is the encoding of its solid colour; brushes are equal when their encodings are.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBrush
  extends BSimple
{
  public static BBrush makeSolid(BColor color) { return new BBrush(color.encodeToString()); }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return s.equals(NULL.s) ? NULL : new BBrush(s); }

  private BBrush(String s) { this.s = s; }

  private final String s;

  public static final BBrush NULL = new BBrush("null");
  public static final BBrush DEFAULT = NULL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBrush.class);
}
