// Stand-in for Niagara's javax.baja.ui.enums.BHalign, written from the seriesTransform module's calls.
package javax.baja.ui.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHalign
  extends BFrozenEnum
{
  public static final BHalign left = new BHalign(0);
  public static final BHalign fill = new BHalign(1);

  private BHalign(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHalign.class);
}
