// Stand-in for Niagara's javax.baja.chart.binding.BAxisSpec, written from the seriesTransform module's calls.
// The axis a series is plotted against; the module only passes it on.
package javax.baja.chart.binding;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAxisSpec
  extends BStruct
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAxisSpec.class);
}
