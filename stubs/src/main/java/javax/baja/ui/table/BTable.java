// Stand-in for Niagara's javax.baja.ui.table.BTable, written from the seriesTransform module's calls.
// Keeps its model, controller and row selection; renderer and options are not used.
package javax.baja.ui.table;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTable
  extends BWidget
{
  public BTable(TableModel model) { this(model, null); }

  public BTable(TableModel model, TableController controller)
  {
    this.model = model;
    this.controller = controller;
  }

  public TableModel getModel() { return model; }
  public TableSelection getSelection() { return selection; }
  public void setController(TableController controller) { this.controller = controller; }
  public void setCellRenderer(TableCellRenderer renderer) {}
  public void setOptionsButtonVisible(boolean visible) {}

  /** What a user's double-click on a cell does (host or test): the controller hears of it. */
  public void doubleClick(int row, int column) { if (controller != null) controller.cellDoubleClicked(null, row, column); }

  private final TableModel model;
  private final TableSelection selection = new TableSelection();
  private TableController controller;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTable.class);
}
