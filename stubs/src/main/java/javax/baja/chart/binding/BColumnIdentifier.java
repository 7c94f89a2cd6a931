// Stand-in for Niagara's javax.baja.chart.binding.BColumnIdentifier, written from the seriesTransform module's calls.
// Names a column of a table; it is encoded as that name (NULL names none), equal when the names are.
package javax.baja.chart.binding;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColumnIdentifier
  extends BSimple
{
  public static BColumnIdentifier makeTableColumn(String name) { return name.isEmpty() ? NULL : new BColumnIdentifier(name); }

  public String encodeToString() { return name; }
  public BObject decodeFromString(String s) { return makeTableColumn(s); }

  private BColumnIdentifier(String name) { this.name = name; }

  private final String name;

  public static final BColumnIdentifier NULL = new BColumnIdentifier("");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColumnIdentifier.class);
}
