// Stand-in for Niagara's javax.baja.ui.BBorder, written from the seriesTransform module's calls.
// A border is its text; nothing is drawn.
package javax.baja.ui;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBorder
  extends BSimple
{
  public static BBorder make(String s) { return new BBorder(s); }

  public String encodeToString() { return s; }
  public BObject decodeFromString(String s) { return make(s); }

  private BBorder(String s) { this.s = s; }

  private final String s;

  public static final BBorder inset = make("inset");
  public static final BBorder groove = make("groove");
  public static final BBorder DEFAULT = make("none");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorder.class);
}
