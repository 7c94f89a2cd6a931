// Stand-in for Niagara's com.tridium.workbench.celltable.BLabeledCellTable, written from the seriesTransform module's calls.
// A table of labelled rows of cell editors. The editors are its children, and any of them being
// modified fires the table's modified topic. The model gives the label in column 0, then the editors.
package com.tridium.workbench.celltable;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.table.TableModel;
import javax.baja.workbench.celleditor.BWbCellEditor;

public class BLabeledCellTable
  extends BWidget
{
  public static final Topic modified = newTopic(0, null);

  public BLabeledCellTable(String[] columns) { this.columns = columns; }

  public void addRow(String label, BWbCellEditor[] editors)
  {
    labels.add(label);
    cells.add(editors);
    for (BWbCellEditor editor : editors)
    {
      add(null, editor);
      linkTo(editor, BWbCellEditor.setModified, modified);
    }
  }

  public int getRowCount() { return labels.size(); }

  public void clearRows()
  {
    labels.clear();
    cells.clear();
    removeAll();
  }

  public TableModel getModel() { return model; }

  private final String[] columns;
  private final List<String> labels = new ArrayList<>();
  private final List<BWbCellEditor[]> cells = new ArrayList<>();

  private final TableModel model = new TableModel()
  {
    public int getRowCount() { return labels.size(); }
    public int getColumnCount() { return columns.length + 1; }
    public String getColumnName(int column) { return column == 0 ? "" : columns[column - 1]; }
    public Object getValueAt(int row, int column) { return column == 0 ? labels.get(row) : cells.get(row)[column - 1]; }
  };

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabeledCellTable.class);
}
