// Stand-in for Niagara's javax.baja.history.BTrendFlags, written from the seriesTransform module's calls.
// The flag bits of a history record (start, out of order, hidden, modified, interpolated ...): a set of
// flags, not a number. Encoded as the bits in hexadecimal.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTrendFlags
  extends BSimple
{
  public String encodeToString() { return Integer.toHexString(bits); }

  public BObject decodeFromString(String s) { return new BTrendFlags(Integer.parseInt(s.trim(), 16)); }

  private BTrendFlags(int bits) { this.bits = bits; }
  private final int bits;

  public static final BTrendFlags DEFAULT = new BTrendFlags(0);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTrendFlags.class);
}
