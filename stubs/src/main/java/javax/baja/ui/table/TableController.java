// Stand-in for Niagara's javax.baja.ui.table.TableController, written from the seriesTransform module's calls.
// The table calls these hooks on mouse input; there is no mouse here.
package javax.baja.ui.table;

import javax.baja.ui.event.BMouseEvent;

public abstract class TableController
{
  protected void cellPressed(BMouseEvent event, int row, int column) {}
  protected void cellDoubleClicked(BMouseEvent event, int row, int column) {}
}
