// Stand-in for Niagara's javax.baja.timezone.BTimeZone, written from the seriesTransform module's calls.
package javax.baja.timezone;

import java.time.ZoneId;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeZone
  extends BSimple
{
  public static BTimeZone getDefault() { return make(ZoneId.systemDefault().getId()); }

  public static BTimeZone make(String id) { return new BTimeZone(ZoneId.of(id)); }

  public ZoneId getZoneId() { return zone; }
  public String getId() { return zone.getId(); }
  public String encodeToString() { return zone.getId(); }
  public BObject decodeFromString(String s) { return make(s.trim()); }

  private BTimeZone(ZoneId zone) { this.zone = zone; }
  private final ZoneId zone;

  public static final BTimeZone UTC = make("UTC");
  public static final BTimeZone DEFAULT = UTC;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeZone.class);
}
