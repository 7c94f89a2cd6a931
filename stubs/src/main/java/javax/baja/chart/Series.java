// Stand-in for Niagara's javax.baja.chart.Series, written from the seriesTransform module's calls.
// One plotted series of a chart; the module only makes them (TableSeries) and hands them back.
package javax.baja.chart;

public abstract class Series
{
}
