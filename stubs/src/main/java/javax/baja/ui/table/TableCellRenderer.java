// Stand-in for Niagara's javax.baja.ui.table.TableCellRenderer, written from the seriesTransform module's calls.
// Nothing is painted; sizes are plain values.
package javax.baja.ui.table;

import javax.baja.gx.BFont;
import javax.baja.gx.Graphics;

public abstract class TableCellRenderer
{
  public void paintCell(Graphics g, Cell cell) {}
  public double getPreferredCellWidth(Cell cell) { return 0; }
  public BFont getFont(Cell cell) { return BFont.DEFAULT; }

  public static class Cell
  {
    public int column;
    public Object value;
    public double width;
    public double height;
  }
}
