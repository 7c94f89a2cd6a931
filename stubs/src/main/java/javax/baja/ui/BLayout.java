// Stand-in for Niagara's javax.baja.ui.BLayout, written from the seriesTransform module's calls.
// A layout is its text ("x,y,w,h"); nothing is laid out.
package javax.baja.ui;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BLayout
  extends BSimple
{
  public static BLayout make(String s) { return new BLayout(s); }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  private BLayout(String s) { this.s = s; }

  private final String s;

  public static final BLayout DEFAULT = make("");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLayout.class);
}
