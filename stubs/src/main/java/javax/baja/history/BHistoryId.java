// Stand-in for Niagara's javax.baja.history.BHistoryId, written from the seriesTransform module's calls.
// "/deviceName/historyName".
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHistoryId
  extends BSimple
{
  public static BHistoryId make(String id) { return new BHistoryId(id.startsWith("/") ? id : "/" + id); }

  public String encodeToString() { return id; }
  public BObject decodeFromString(String s) { return make(s.trim()); }

  private BHistoryId(String id) { this.id = id; }
  private final String id;

  public static final BHistoryId NULL = new BHistoryId("/");
  public static final BHistoryId DEFAULT = NULL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryId.class);
}
