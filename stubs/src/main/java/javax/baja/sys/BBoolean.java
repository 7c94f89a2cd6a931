// Stand-in for Niagara's javax.baja.sys.BBoolean, written from the seriesTransform module's calls.
package javax.baja.sys;

public final class BBoolean
  extends BSimple
  implements BIBoolean
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  public boolean getBoolean() { return b; }
  public String encodeToString() { return String.valueOf(b); }
  public BObject decodeFromString(String s) { return make(Boolean.parseBoolean(s.trim())); }

  private BBoolean(boolean b) { this.b = b; }
  private final boolean b;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBoolean.class);
}
