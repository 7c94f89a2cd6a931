// Stand-in for Niagara's javax.baja.sys.BEnumRange, written from the seriesTransform module's calls.
package javax.baja.sys;

/**
 * Maps ordinals and tags to a fixed array of enums by linear search, throwing on any unknown key.
 */
public final class BEnumRange
  extends BSimple
{
  BEnumRange(BEnum[] values) { this.values = values; }

  public BEnum get(int ordinal) { return get(ordinal, false); }

  /**
   * The dynamic flag is ignored in this stub, unlike Niagara, which can return a dynamic enum for
   * an unknown ordinal.
   */
  public BEnum get(int ordinal, boolean dynamic)
  {
    for (BEnum e : values) if (e.getOrdinal() == ordinal) return e;
    throw new BajaRuntimeException("Invalid ordinal " + ordinal);
  }

  public BEnum get(String tag)
  {
    for (BEnum e : values) if (e.getTag().equals(tag)) return e;
    throw new BajaRuntimeException("Invalid tag " + tag);
  }

  public int[] getOrdinals()
  {
    int[] o = new int[values.length];
    for (int i = 0; i < o.length; i++) o[i] = values[i].getOrdinal();
    return o;
  }

  public String getTag(int ordinal) { return get(ordinal).getTag(); }
  public String getDisplayTag(int ordinal, Context cx) { return get(ordinal).getDisplayTag(cx); }
  public boolean isTag(String tag)
  {
    for (BEnum e : values) if (e.getTag().equals(tag)) return true;
    return false;
  }


  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (BEnum e : values) s.append(s.length() > 0 ? "," : "").append(e.getTag()).append('=').append(e.getOrdinal());
    return s.toString();
  }

  public BObject decodeFromString(String s) { throw new UnsupportedOperationException(); }

  private final BEnum[] values;

  public static final BEnumRange DEFAULT = new BEnumRange(new BEnum[0]);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
}
