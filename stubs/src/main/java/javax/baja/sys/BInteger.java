// Stand-in for Niagara's javax.baja.sys.BInteger, written from the seriesTransform module's calls.
package javax.baja.sys;

public final class BInteger
  extends BNumber
{
  public static BInteger make(int v) { return new BInteger(v); }

  public double getDouble() { return v; }
  public int getInt() { return v; }
  public long getLong() { return v; }
  public String encodeToString() { return String.valueOf(v); }
  public BObject decodeFromString(String s) { return make(Integer.parseInt(s.trim())); }
  public boolean equals(Object o) { return o instanceof BInteger && ((BInteger)o).v == v; }
  public int hashCode() { return v; }

  private BInteger(int v) { this.v = v; }
  private final int v;

  public static final BInteger DEFAULT = new BInteger(0);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInteger.class);
}
