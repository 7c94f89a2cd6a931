// Stand-in for Niagara's javax.baja.naming.BOrdList, written from the seriesTransform module's calls.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Only the text is kept; no ORDs are parsed out, unlike Niagara.
 */
public final class BOrdList
  extends BSimple
{
  public static BOrdList make(String s) { return new BOrdList(s == null ? "" : s); }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  private BOrdList(String s) { this.s = s; }
  private final String s;

  public static final BOrdList DEFAULT = new BOrdList("");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrdList.class);
}
