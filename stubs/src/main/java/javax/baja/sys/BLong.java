// Stand-in for Niagara's javax.baja.sys.BLong, written from the seriesTransform module's calls.
package javax.baja.sys;

public final class BLong
  extends BNumber
{
  public static BLong make(long v) { return new BLong(v); }

  public double getDouble() { return v; }
  public int getInt() { return (int)v; }
  public long getLong() { return v; }
  public String encodeToString() { return String.valueOf(v); }
  public BObject decodeFromString(String s) { return make(Long.parseLong(s.trim())); }
  public boolean equals(Object o) { return o instanceof BLong && ((BLong)o).v == v; }
  public int hashCode() { return Long.hashCode(v); }

  private BLong(long v) { this.v = v; }
  private final long v;

  public static final BLong DEFAULT = new BLong(0);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLong.class);
}
