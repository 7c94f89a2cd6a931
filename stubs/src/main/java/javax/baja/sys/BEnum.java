// Stand-in for Niagara's javax.baja.sys.BEnum, written from the seriesTransform module's calls.
package javax.baja.sys;

public abstract class BEnum
  extends BSimple
  implements BIEnum
{
  public abstract int getOrdinal();
  public abstract String getTag();
  public abstract BEnumRange getRange();
  public String getDisplayTag(Context cx) { return getTag(); }
  public String encodeToString() { return getTag(); }
  public BObject decodeFromString(String s) { return getRange().get(s.trim()); }

  public static final Type TYPE = Sys.loadType(BEnum.class);
}
