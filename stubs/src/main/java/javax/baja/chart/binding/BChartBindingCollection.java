// Stand-in for Niagara's javax.baja.chart.binding.BChartBindingCollection, written from the seriesTransform module's calls.
// A binding on a chart whose resolved ORD (a collection) gives the chart its series: the chart
// asks createSeriesSet() for them and getYAxis(series) for the axis of each.
package javax.baja.chart.binding;

import javax.baja.chart.Series;
import javax.baja.gx.BBrush;
import javax.baja.gx.BPen;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;

public class BChartBindingCollection
  extends BBinding
{
  public static final Property seriesName = newProperty(0, "", null);
  public static final Property brush = newProperty(0, BBrush.NULL, null);
  public static final Property pen = newProperty(0, BPen.make(1.0), null);

  /** The series of the resolved collection; none here, a subclass makes them. */
  public Series[] createSeriesSet() { return new Series[0]; }

  public BAxisSpec getYAxis() { return yAxis; }
  public BAxisSpec getYAxis(Series s) { return getYAxis(); }

  private final BAxisSpec yAxis = new BAxisSpec();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BChartBindingCollection.class);
}
