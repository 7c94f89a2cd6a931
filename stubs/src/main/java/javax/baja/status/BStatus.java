// Stand-in for Niagara's javax.baja.status.BStatus, written from the seriesTransform module's calls.
// Status bits; ok and fault are single instances. Encoded as the names of the set bits, or "ok".
package javax.baja.status;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus
  extends BSimple
{
  public static final int FAULT = 0x02;
  public static final int NULL = 0x40;
  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null" };

  public static BStatus make(int bits) { return bits == 0 ? ok : bits == FAULT ? fault : new BStatus(bits); }

  public String encodeToString()
  {
    if (bits == 0) return "ok";
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < NAMES.length; i++) if ((bits & (1 << i)) != 0) s.append(s.length() > 0 ? "," : "").append(NAMES[i]);
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    int b = 0;
    for (String n : s.trim().split(","))
      for (int i = 0; i < NAMES.length; i++) if (NAMES[i].equals(n.trim())) b |= 1 << i;
    return make(b);
  }

  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits; }
  public int hashCode() { return bits; }

  private BStatus(int bits) { this.bits = bits; }
  /**
   * Only the status bits are kept here, while Niagara's BStatus also carries facets, such as the
   * active priority, which this stub cannot hold.
   */
  private final int bits;

  public static final BStatus ok = new BStatus(0);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus DEFAULT = ok;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);
}
