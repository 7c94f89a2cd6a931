// Stand-in for Niagara's javax.baja.sys.BDouble, written from the seriesTransform module's calls.
// Every NaN is the NaN instance, so equals(NaN) holds for any NaN.
package javax.baja.sys;

public final class BDouble
  extends BNumber
{
  public static BDouble make(double v)
  {
    if (Double.isNaN(v)) return NaN;
    return v == 0d && 1d / v > 0 ? DEFAULT : new BDouble(v);
  }

  public double getDouble() { return v; }

  public String encodeToString()
  {
    if (Double.isNaN(v)) return "nan";
    if (Double.isInfinite(v)) return v > 0 ? "+inf" : "-inf";
    return String.valueOf(v);
  }

  public BObject decodeFromString(String s)
  {
    switch (s.trim())
    {
      case "nan": return NaN;
      case "+inf": return make(Double.POSITIVE_INFINITY);
      case "-inf": return make(Double.NEGATIVE_INFINITY);
      default: return make(Double.parseDouble(s.trim()));
    }
  }

  public boolean equals(Object o) { return o instanceof BDouble && Double.compare(((BDouble)o).v, v) == 0; }
  public int hashCode() { return Double.hashCode(v); }

  private BDouble(double v) { this.v = v; }
  private final double v;

  public static final BDouble NaN = new BDouble(Double.NaN);
  public static final BDouble DEFAULT = new BDouble(0d);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDouble.class);
}
