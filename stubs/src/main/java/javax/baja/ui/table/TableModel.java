// Stand-in for Niagara's javax.baja.ui.table.TableModel, written from the seriesTransform module's calls.
// The rows and columns a BTable shows, read through these methods.
package javax.baja.ui.table;

public abstract class TableModel
{
  public abstract int getRowCount();
  public abstract int getColumnCount();
  public abstract String getColumnName(int column);
  public abstract Object getValueAt(int row, int column);
  public Object getSubject(int row) { return null; }

  /** Tells the table its rows changed; nothing is repainted here. */
  public void updateTable() {}
}
