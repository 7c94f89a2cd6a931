// Stand-in for Niagara's javax.baja.sys.BNumber, written from the seriesTransform module's calls.
package javax.baja.sys;

public abstract class BNumber
  extends BSimple
  implements BINumeric, Comparable<Object>
{
  public abstract double getDouble();
  public float getFloat() { return (float)getDouble(); }
  public int getInt() { return (int)getDouble(); }
  public long getLong() { return (long)getDouble(); }
  public double getNumeric() { return getDouble(); }

  /** Numeric order. */
  public int compareTo(Object o) { return Double.compare(getDouble(), ((BNumber)o).getDouble()); }

  public static final Type TYPE = Sys.loadType(BNumber.class);
}
