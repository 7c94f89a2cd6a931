// Stand-in for Niagara's javax.baja.sys.BValue, written from the seriesTransform module's calls.
package javax.baja.sys;

public abstract class BValue
  extends BObject
{
  public BValue newCopy() { return newCopy(false); }

  public BValue newCopy(boolean exact) { return this; }

  public static final Type TYPE = Sys.loadType(BValue.class);
}
