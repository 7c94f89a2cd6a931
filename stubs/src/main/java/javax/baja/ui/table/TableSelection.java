// Stand-in for Niagara's javax.baja.ui.table.TableSelection, written from the seriesTransform module's calls.
// The selected row of a table, -1 for none.
package javax.baja.ui.table;

public class TableSelection
{
  public int getRow() { return row; }

  /** What a user's click on a row does (host or test). */
  public void select(int row) { this.row = row; }

  private int row = -1;
}
