// Stand-in for Niagara's javax.baja.sys.BSimple, written from the seriesTransform module's calls.
// A simple is immutable: copies are the value itself, and it round trips through its string encoding.
package javax.baja.sys;

import java.io.IOException;

public abstract class BSimple
  extends BValue
{
  public abstract String encodeToString() throws IOException;

  public abstract BObject decodeFromString(String s) throws IOException;

  public String toString(Context cx)
  {
    try { return encodeToString(); }
    catch (IOException e) { return super.toString(cx); }
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (o == null || o.getClass() != getClass()) return false;
    return toString(null).equals(((BSimple)o).toString(null));
  }

  public int hashCode() { return toString(null).hashCode(); }

  public static final Type TYPE = Sys.loadType(BSimple.class);
}
