// Stand-in for Niagara's javax.baja.sys.BFloat, written from the seriesTransform module's calls.
package javax.baja.sys;

public final class BFloat
  extends BNumber
{
  public static BFloat make(float v) { return new BFloat(v); }

  public double getDouble() { return v; }
  public float getFloat() { return v; }
  public String encodeToString() { return Float.isNaN(v) ? "nan" : String.valueOf(v); }
  public BObject decodeFromString(String s) { return make(s.trim().equals("nan") ? Float.NaN : Float.parseFloat(s.trim())); }
  public boolean equals(Object o) { return o instanceof BFloat && Float.compare(((BFloat)o).v, v) == 0; }
  public int hashCode() { return Float.hashCode(v); }

  private BFloat(float v) { this.v = v; }
  private final float v;

  public static final BFloat DEFAULT = new BFloat(0f);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFloat.class);
}
