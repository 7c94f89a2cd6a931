// Stand-in for Niagara's javax.baja.security.BPermissions, written from the seriesTransform module's calls.
// Operator and admin read/write/invoke bits, encoded as the letters rwi (operator) and RWI (admin).
package javax.baja.security;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Bit i of the mask stands for letter i of "rwiRWI" (0x01 is r, 0x20 is I), so a mask of 0x13
 * encodes as "rwW". Decoding ignores any other character.
 */
public final class BPermissions
  extends BSimple
{
  public static final int OPERATOR_READ = 0x01;
  public static final int OPERATOR_WRITE = 0x02;
  public static final int OPERATOR_INVOKE = 0x04;
  public static final int ADMIN_WRITE = 0x10;
  private static final String LETTERS = "rwiRWI";

  public static BPermissions make(int mask) { return new BPermissions(mask); }

  public boolean has(int m) { return (mask & m) == m; }
  public boolean has(BPermissions p) { return has(p.mask); }
  public boolean hasOperatorRead() { return has(OPERATOR_READ); }
  public boolean hasOperatorWrite() { return has(OPERATOR_WRITE); }

  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < LETTERS.length(); i++) if ((mask & (1 << i)) != 0) s.append(LETTERS.charAt(i));
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    int m = 0;
    for (char c : s.trim().toCharArray()) if (LETTERS.indexOf(c) >= 0) m |= 1 << LETTERS.indexOf(c);
    return make(m);
  }

  private BPermissions(int mask) { this.mask = mask; }
  private final int mask;

  public static final BPermissions none = new BPermissions(0);
  public static final BPermissions operatorRead = new BPermissions(OPERATOR_READ);
  public static final BPermissions adminWrite = new BPermissions(ADMIN_WRITE);
  public static final BPermissions all = new BPermissions(0x3f);
  public static final BPermissions DEFAULT = none;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPermissions.class);
}
