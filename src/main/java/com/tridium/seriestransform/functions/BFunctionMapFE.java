package com.tridium.seriestransform.functions;

import com.tridium.workbench.fieldeditors.BDialogFE;

import java.util.ArrayList;
import java.util.List;

import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;

/**
 * BFunctionMapFE provides an interface for mapping output
 * values for an output schema using a set of
 * transformation functions.  The user builds 
 * associations between the input values, functions that are used
 * to manipulate those values, and the output values.
 * 
 * BFunctionMapFE will load and save a BFunctionMap which will contain
 * the meta-data associated with the function mapping.
 * 
 * The display logic is straight forward, merely diplaying a list of 
 * the output values, the function used to transform the input values, and
 * a description if available for that function.  
 * 
 * Editing is done in the BFunctionMapBuilder.
 */
public class BFunctionMapFE extends BDialogFE
{
  ////////////////////////////////////////////////////////////////
  // Meta-data
  ////////////////////////////////////////////////////////////////
  public static final Type TYPE = Sys.loadType(BFunctionMapFE.class);

  ////////////////////////////////////////////////////////////////
  // Field Editor
  ////////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    functionMap = (BFunctionMap)value;
    // The editor is read-only unless the context has operator write permission on the map.
    setReadonly(!functionMap.getPermissions(cx).hasOperatorWrite());

    functionMap.lease();
    // find the children
    BFunctionMapping node;

    BObject[] nodes = (BObject[])functionMap.getChildren(BFunctionMapping.class);
    // The rows are cleared first, so a reload replaces the table contents instead of appending to
    // them.
    this.rows.clear();

    for (int i = 0; i < nodes.length; i++)
    {
      node = (BFunctionMapping) nodes[i];
      node.lease();
      this.rows.add(node);
    }
    
    // The table is refreshed only after the rows have been rebuilt.
    this.display.getModel().updateTable();
  }

  protected BObject doSaveValue(BObject oldValue, Context cx) throws CannotSaveException, Exception
  {
    // The saved value is the held map. The builder edits this map in place and returns it.
    return (functionMap);
  }

  /**
   * Enables or disables the editor.
   */
  protected void doSetReadonly(boolean readonly)
  {
    enabled = !readonly;
    this.setEnabled(!readonly);
  }

  public void doEditPressed()
  {
    try
    {
      // The snapshot is taken before opening, because the builder rewrites the passed map's
      // children in place; comparing the result with functionMap itself would always match.
      BFunctionMap before = (BFunctionMap)functionMap.newCopy(true);
      BFunctionMap map = BFunctionMapBuilder.open(this, this.functionMap);

      if (map != null)
      {
        // The editor is marked modified only when the output fields, function types or argument
        // fields changed; a change to facets alone is not detected.
        if (!map.equivalent(before))
        {
          functionMap = map;
          this.loadValue(functionMap);
          this.setModified();
        }
      }
    }
    catch (Exception x)
    {
      // Errors are shown in a dialog instead of being propagated, and super.doEditPressed still
      // runs afterwards.
      BDialog.error(this, "Error", x.getMessage(), x);
    }

    super.doEditPressed();
  }



  ////////////////////////////////////////////////////////////////
  // Construction
  ////////////////////////////////////////////////////////////////

  private final void init()
  {
    this.rows = new ArrayList();
    this.enabled = true;
  }

  /**
   * Constructs the Editor
   */
  public BFunctionMapFE()
  {
    this.init();

    // create the table
    display = new BTable(new Model());

    // wrap the table in a scroll pane
    BScrollPane sp = new BScrollPane(this.display);
    sp.setVpolicy(BScrollBarPolicy.asNeeded);
    BConstrainedPane cp = new BConstrainedPane(sp);
    cp.setMinHeight(100);
    cp.setMinWidth(250);
    BGridPane gp = new BGridPane(2);
    gp.add(null, cp);
    gp.add(null, getEditButton());
    setContent(gp);
  }

  class Model extends TableModel
  {

    /**
     * The count matches the COL_* indexes 0 through 2.
     */
    public int getColumnCount() { return 3; }

    public String getColumnName(int i)
    {
      switch (i)
      {
        case COL_OUTPUT_NAME:
          return LEX_OUTPUT_COLUMN;
        case COL_FUNCTION:
          return LEX_FUNCTION_NAME;
        case COL_DESC:
          return LEX_FUNCTION_DESC;
        default:
          return "?";
      }
    }

    public int getRowCount()
    {
      return rows.size();
    }

    public Object getValueAt(int row, int col)
    {
      // A row index past the end returns null instead of throwing.
      if(row >= rows.size()) return null;

      BFunctionMapping m = (BFunctionMapping) rows.get(row);
      switch(col)
      {
        case COL_OUTPUT_NAME: return m.getOutputField();
        case COL_FUNCTION:    return m.getFunctionTypeSpec();
        case COL_DESC:
          // A function instance is created from the type spec only to read its description.
          BTransformFunction fcn = (BTransformFunction)m.getFunctionTypeSpec().getInstance();
          return fcn.getFunctionDesc();
        default:              return "?";
      }
    }
  }

  ////////////////////////////////////////////////////////////////
  // Members
  ////////////////////////////////////////////////////////////////
   private static final Lexicon lex
            = Lexicon.make(BFunctionMapFE.class);

  private static final String LEX_OUTPUT_COLUMN = lex.getText("FunctionMapFE.outputColumn");
  private static final String LEX_FUNCTION_NAME = lex.getText("FunctionMapFE.functionName");
  private static final String LEX_FUNCTION_DESC = lex.getText("FunctionMapFE.functionDesc");

  private static final int COL_OUTPUT_NAME = 0;
  private static final int COL_FUNCTION    = 1;
  private static final int COL_DESC        = 2;

  /**
   *  The mappings shown in the table.
   */
  private List rows;
  private BTable display;
  
  private BFunctionMap functionMap;
  
  boolean enabled;



}
