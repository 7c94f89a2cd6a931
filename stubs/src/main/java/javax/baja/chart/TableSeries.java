// Stand-in for Niagara's javax.baja.chart.TableSeries, written from the seriesTransform module's calls.
// A series whose points are the x and y columns of each row of a table.
package javax.baja.chart;

import javax.baja.chart.binding.BColumnIdentifier;
import javax.baja.collection.BITable;
import javax.baja.gx.BBrush;
import javax.baja.gx.BPen;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;

public class TableSeries
  extends Series
{
  public TableSeries(String name, BITable table, BColumnIdentifier x, BColumnIdentifier y, BBrush brush, BPen pen)
  {
    this.table = table;
    this.x = x;
    this.y = y;
    this.brush = brush;
  }

  // What the chart reads from its series to plot it (the module itself reads nothing back): the
  // brush it was made with, and one point per table row, its x and y being that row's cells in
  // the x and y columns.
  public BBrush getBrush() { return brush; }
  public int getPointCount() { return table.size(); }
  public BObject getX(int i) { return cell(i, x); }
  public BObject getY(int i) { return cell(i, y); }

  private BObject cell(int row, BColumnIdentifier column)
  {
    return ((BComplex)table.get(row)).get(column.encodeToString());
  }

  private final BITable table;
  private final BColumnIdentifier x;
  private final BColumnIdentifier y;
  private final BBrush brush;
}
