// Stand-in for Niagara's javax.baja.ui.table.binding.BTableBinding, written from the seriesTransform module's calls.
// A binding whose target feeds a table widget.
package javax.baja.ui.table.binding;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;

public class BTableBinding
  extends BBinding
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTableBinding.class);
}
