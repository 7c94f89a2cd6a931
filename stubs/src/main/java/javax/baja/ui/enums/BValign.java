// Stand-in for Niagara's javax.baja.ui.enums.BValign, written from the seriesTransform module's calls.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BValign
  extends BFrozenEnum
{
  public static final BValign top = new BValign(0);

  private BValign(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValign.class);
}
