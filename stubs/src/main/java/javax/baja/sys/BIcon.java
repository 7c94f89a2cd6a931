// Stand-in for Niagara's javax.baja.sys.BIcon, written from the seriesTransform module's calls.
// Icons are not drawn here: an icon only keeps the ORDs of its images.
package javax.baja.sys;

import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;

public final class BIcon
  extends BSimple
{
  public static BIcon make(BOrd ord) { return new BIcon(ord.toString()); }
  public static BIcon make(BOrdList ords) { return new BIcon(ords.toString()); }
  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }

  public String encodeToString() { return ords; }
  public BObject decodeFromString(String s) { return new BIcon(s); }

  private BIcon(String ords) { this.ords = ords; }

  private final String ords;

  public static final BIcon NULL = new BIcon("");
  public static final BIcon DEFAULT = NULL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIcon.class);
}
