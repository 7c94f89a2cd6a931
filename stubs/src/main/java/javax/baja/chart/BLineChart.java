// Stand-in for Niagara's javax.baja.chart.BLineChart, written from the seriesTransform module's calls.
// A chart widget; its bindings are its children. Nothing is drawn.
package javax.baja.chart;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BLineChart
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLineChart.class);
}
