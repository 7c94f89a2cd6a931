// Stand-in for Niagara's javax.baja.sys.BString, written from the seriesTransform module's calls.
package javax.baja.sys;

public final class BString
  extends BSimple
{
  public static BString make(String s) { return s == null || s.isEmpty() ? DEFAULT : new BString(s); }

  public String getString() { return s; }
  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }
  public String toString(Context cx) { return s; }
  public boolean equals(Object o) { return o instanceof BString && ((BString)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }

  private BString(String s) { this.s = s; }
  private final String s;

  public static final BString DEFAULT = new BString("");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BString.class);
}
