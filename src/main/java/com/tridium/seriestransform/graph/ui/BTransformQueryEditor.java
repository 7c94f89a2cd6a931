/*
 * Edits a BTransformQuery in a dialog that holds a graph ORD field and a table with one value
 * editor per graph parameter. open creates the editor and calls loadValue, whose doLoadValue
 * resolves the graph and fills the table through populateParameterTable and buildParamTable.
 * Editing the ORD text fires the updateQueryTable action, which rebuilds the table for the new
 * graph. On OK, doSaveValue reads back every editor kept in paramValueMap and encodes only the
 * values that differ from the graph's own. resolveGraphOrd works out the base ORD on first use and
 * keeps it in a field.
 */
package com.tridium.seriestransform.graph.ui;

import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.NQueryParameters;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.seriestransform.graph.ParameterSlot;
import com.tridium.workbench.celleditors.BStringCE;
import com.tridium.workbench.celltable.BLabeledCellTable;
import com.tridium.workbench.fieldeditors.BOrdFE;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.BSlotScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdQueryList;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.celleditor.BWbCellEditor;

/**
 * BTransformQueryEditor provides a graphical interface for maintaining
 * query parameters used by transform graphs. This widget utilizes a
 * graph ORD FE and a label cell table to permit users to specify transform
 * graph parameters using the Workbench property sheet.
 * 
 */
public class BTransformQueryEditor
     extends BWbEditor
{
    ////////////////////////////////////////////////////////////////
// Static Values
////////////////////////////////////////////////////////////////
    private static final Lexicon lex = Lexicon.make(BTransformQueryEditor.class);
    /**
     * Text is looked up from the lexicon once, when the class loads.
     */
    private static final String COL_PARAM_VAL = lex.getText("transformParams.editor.colName");
    private static final String LBL_GRAPH_ORD =
                                                         lex.getText("transformParams.editor.lblGraphOrd");
    private static final String LBL_PARAM_TBL =
                                                         lex.getText("transformParams.editor.lblParamTbl");
    private static final String TITLE = lex.getText("transformParams.editor.title");
    /**
     * Used only by doUpdateQueryTable, which logs failures instead of throwing them.
     */
    private static final Log log = Log.getLog("seriesTransform");
    
    /**
     * Returns null when the dialog is not confirmed with OK; a null input is replaced by a new
     * empty query so loadValue always has a value.
     */
    public static BTransformQuery open(BWidget owner, BOrd base, BTransformQuery value, Context cx)
         throws CannotSaveException, Exception
  {
    if (value == null) { value = new BTransformQuery(); }
      BTransformQueryEditor dlg = new BTransformQueryEditor(owner, base);
    dlg.loadValue(value, cx);
    // Any result other than OK discards the edits.
    if (BDialog.open(owner, TITLE, dlg, BDialog.OK | BDialog.CANCEL) != BDialog.OK)
    {
      return null;
    }
      // saveValue runs doSaveValue, so a graph ORD that cannot be resolved raises
      // CannotSaveException out of open.
      return (BTransformQuery)dlg.saveValue();
  }
 
  /**
   * Builds the editor's display.
   */
  private final void buildUI()
  {
      // Only one value column; each row label is the parameter's path inside the graph.
      paramTable = new BLabeledCellTable(new String[] { COL_PARAM_VAL });
      graphOrdFE.setOrdFieldLength(45);
      BScrollPane scrollPane = new BScrollPane(paramTable);
      scrollPane.setVpolicy(BScrollBarPolicy.asNeeded);
      scrollPane.setHpolicy(BScrollBarPolicy.asNeeded);
      BConstrainedPane content = new BConstrainedPane(scrollPane);
      // The height is limited to 100–150, so a graph with many parameters scrolls instead of
      // enlarging the dialog.
      content.setMinHeight(100);
      content.setMaxHeight(150);
      content.setMinWidth(300);
      BGridPane pane = new BGridPane(2);
    pane.setRowGap(10);
      pane.setColumnGap(10);
    pane.add(null, new BLabel(LBL_GRAPH_ORD));
      pane.add(null, graphOrdFE);
    pane.add(null, new BLabel(LBL_PARAM_TBL));
      pane.add(null, content);
      linkTo(paramTable, BLabeledCellTable.modified, setModified);
      // Each change to the ORD text invokes the updateQueryTable action, handled by
      // doUpdateQueryTable, which rebuilds the table; the next link also marks the editor
      // modified.
      linkTo(graphOrdFE, BOrdFE.textModified, updateQueryTable);
      linkTo(graphOrdFE, BOrdFE.textModified, setModified);
      setContent(pane);
  }
  
  /**
  * Override to process input value.
  */
  protected void doLoadValue(BObject value, Context context) throws Exception
  {
    // Kept for doSaveValue and doUpdateQueryTable, which both read it, so a value must be loaded
    // before either runs.
    query = (BTransformQuery)value;
      BOrd graphOrd = query.getGraphOrd();
      graphOrdFE.loadValue(graphOrd);
      // If the graph cannot be resolved, the table is left unfilled.
      BTransformGraph bTransformGraph = resolveGraphOrd( graphOrd );
      if( bTransformGraph != null )
      {
          // Saved overrides are decoded so that the table shows the query's values rather than the
          // graph defaults.
          populateParameterTable(graphOrd, query.decodeQueryParameters(bTransformGraph));
      }
  }
  
  /**
   * Override to return the saved value of this editing operation.
   */
  protected BObject doSaveValue(BObject value, Context context)
  throws CannotSaveException, Exception
  {
      // Uses the ORD now in the field, which may differ from the one that was loaded.
      BOrd ord = (BOrd)graphOrdFE.saveValue();
      BTransformGraph bTransformGraph = resolveGraphOrd(ord);
      if (bTransformGraph == null) throw new CannotSaveException();
      // Leased to a depth of 3 before its slot path is read.
      bTransformGraph.lease(3);
    SlotPath sp = bTransformGraph.getSlotPath();
      Set paramNames = paramValueMap.keySet();    
      query.lease();
    query.setGraphOrd(BOrd.make(sp)); // store graph ord in absolute format!
      // Cleared here and rebuilt in the loop below from the table's editors.
      query.setQueryParams(""); // only the values that differ from the graph's are kept

      for(Object paramName : paramNames)
      {
          String paramPath = (String)paramName;
          BWbCellEditor cellEditor = (BWbCellEditor)paramValueMap.get(paramPath);
          BValue paramValue = (BValue)cellEditor.saveValue();
          SlotPath paramSlot = new SlotPath(paramPath);
          String fullParamPath = paramSlot.toString();
          String graphPath = bTransformGraph.getSlotPath().toString();
          // Removes the graph prefix from the parameter path; for example,
          // "slot:/Graphs/G1/Comp/p" with graph "slot:/Graphs/G1" leaves "/Comp/p", whose segment
          // count becomes the lease depth.
          if( fullParamPath.startsWith(graphPath))
          {
             paramPath = fullParamPath.substring(graphPath.length());
          }
          BOrd paramOrd = BOrd.make(paramSlot);
          bTransformGraph.lease(TextUtil.split(paramPath, '/').length);
          BValue oldValue = (BValue)paramOrd.get(bTransformGraph);
          // A parameter is encoded only when its graph value exists and differs, so values equal
          // to the default are never stored.
          if (oldValue != null && !oldValue.equals(paramValue))
          {
              query.encodeParameter(paramSlot, paramValue);
      }
    }
      return query;
  }

  private final void populateParameterTable(BOrd graphOrd, NQueryParameters nqp)
  {
      // Both null and BOrd.NULL show the disabled placeholder row.
      if(graphOrd == null || graphOrd == BOrd.NULL)
      {
          clearParamTable();
      }
      else
      {
          BTransformGraph bTransformGraph = resolveGraphOrd(graphOrd);
          if( bTransformGraph != null )
          {
              buildParamTable(bTransformGraph, nqp);
          }
      }
  }

  private final void buildParamTable(BTransformGraph bTransformGraph, NQueryParameters nqp)
  {        
      bTransformGraph.lease(3);
      String templateName = bTransformGraph.getSlotPath().toString();
      // Removes the scheme id and its colon; for example, "slot:/Graphs/G1" becomes "/Graphs/G1".
      String graphName = templateName.substring(BSlotScheme.INSTANCE.getId().length() + 1);
      
      ParameterSlot[] parameters = bTransformGraph.getParameterSlots();
      for(int i=0; i < parameters.length; i++)
      {
          SlotPath sp = parameters[i].getSlotPath();
          SlotPath componentSlot = sp.getParent();
          String[] names = sp.getNames();
          // The last path name is the property on the parent component that holds the parameter.
          String paramName = names[names.length - 1];

          BObject template
                                      = BOrd.make(bTransformGraph.getAbsoluteOrd(), componentSlot).get(bTransformGraph);

            // Parameters whose parent does not resolve to a component get no row.
            if ((template != null) && (template instanceof BComponent))
          {
                BComponent tplComponent = (BComponent)template;
                tplComponent.lease();               
                Property p = tplComponent.getProperty(paramName);
                BValue paramValue = tplComponent.get(p);
                
                // The editor type is chosen from the graph's default value.
                BWbCellEditor cellEditor = BWbCellEditor.makeFor(paramValue, getCurrentContext());
                
                BValue substituteValue = nqp.get(sp);
                // A saved value is used only when its type matches the default; otherwise the
                // graph default is shown.
                if( substituteValue != null && substituteValue.getType().is(paramValue.getType()) )
                {
                    paramValue = substituteValue;
                }
                
                cellEditor.loadValue(paramValue, getCurrentContext());
                String fullParamName = sp.toDisplayString();
                
                // Drops the graph path and the following separator; for example, a display string
                // of "/Graphs/G1/Comp/p" gives the label "Comp/p".
                String param = fullParamName.substring(graphName.length()+1);
                paramTable.addRow(param, new BWbCellEditor[] { cellEditor });
                // Keyed by the slot path body; doSaveValue turns the key back into a SlotPath.
                paramValueMap.put(sp.getBody(), cellEditor);
            }
        }
        
        // A graph with no usable parameters gets one disabled placeholder row.
        if(paramTable.getRowCount()  == 0)
        {
            paramTable.addRow("<params>", new BWbCellEditor[] { new BStringCE() });
            paramTable.setEnabled(false);
        }
        // The model is updated and the table laid out again so that the new rows appear.
        paramTable.getModel().updateTable();
        paramTable.relayout();        
        repaint();
    }
    
    private final void clearParamTable()
  {
      // Only the rows are removed; paramValueMap is not changed here.
      paramTable.clearRows();
      paramTable.addRow("<params>", new BWbCellEditor[] { new BStringCE() });
      paramTable.setEnabled(false);
      paramTable.getModel().updateTable();
      paramTable.relayout();
      repaint();
  }

    private final BTransformGraph resolveGraphOrd(BOrd graphOrd)
    {
        // base is derived only on the first call and then reused.
        if(base == null)
          {
            BWbShell wbShell = BWbShell.getWbShell(owner);
            if(wbShell == null)
            {
                return null;
            }
            BOrd stationOrd = wbShell.getActiveOrd();
            if(stationOrd == null || stationOrd == BOrd.NULL)
              {
                return null;
          }
              OrdQuery[] ordQueries = stationOrd.parse();
            OrdQueryList oql = new OrdQueryList(ordQueries);
            // The active ORD's query list is passed through shiftToSession, and the result becomes
            // the base for resolving graphs.
            oql.shiftToSession(oql.size());
            base = BOrd.make(oql.toArray());
          }
        if(graphOrd == null || graphOrd == BOrd.NULL)
          {
              return null;
          }
          // Adding the "station:|" prefix makes the graph ORD resolve within the station reached
          // through base.
          BOrd ord = BOrd.make("station:|" + graphOrd.encodeToString());
        BObject target = BOrd.make(base, ord).get();
        // Targets that are not transform graphs resolve to null.
        if(target != null && target instanceof BTransformGraph)
          {
            return (BTransformGraph)target;
          }
          return null;
    }
    
    /**
     * Runs on each text change; an ORD that does not resolve leaves the current table as it is.
     */
    public void doUpdateQueryTable()
  {
      try
      {
          BOrd graphOrd = BOrd.make(graphOrdFE.getTextField().getText());
          BTransformGraph bTransformGraph = resolveGraphOrd(graphOrd);
          if(bTransformGraph != null)
          {
            // Overrides come from the query being edited, so they carry over when the ORD is
            // retyped to name the same graph.
            NQueryParameters nqp = query.decodeQueryParameters(bTransformGraph);
          paramTable.clearRows();
          paramTable.setEnabled(true);
          // Cleared so that editors from the previous graph are not saved.
          paramValueMap.clear();
            populateParameterTable( graphOrd, nqp);
          }
        }
        catch(Exception e)
        {
            // The text is read again here because the exception may come from any step above.
            log.error("Transform Query Editor failed to process transform query parameters for graph ORD: " + graphOrdFE.getTextField().getText());
            log.error(e.getMessage(), e);
        }

  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private BGraphOrdFE graphOrdFE;
  private BTransformQuery query;
  private BLabeledCellTable paramTable;
  /**
   * Maps the parameter slot path body, a String, to its cell editor; written by buildParamTable
   * and read by doSaveValue.
   */
  private Map paramValueMap;
    private BWidget owner;
    /**
     * Null until resolveGraphOrd derives it from the shell's active ORD.
     */
    private BOrd base;

////////////////////////////////////////////////////////////////
// Initialization
////////////////////////////////////////////////////////////////

  private final void init()
  {
      graphOrdFE = new BGraphOrdFE();
      paramValueMap = new Hashtable();            
  }

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  /**
   * Default constructor.
   */
  public BTransformQueryEditor() 
  { 
    // Creates only the fields; the layout is built only by the two-argument constructor.
    init(); 
  }
  
  /**
   * Constructor with owner parameter.
   */
  public BTransformQueryEditor(BWidget owner)
  { 
      this(owner, null);
  }
  
  public BTransformQueryEditor(BWidget owner, BOrd base)
  { 
    init();
      this.owner = owner;
      this.base = base;
    // Runs after init so that graphOrdFE exists when the layout and links are created.
    buildUI();
  }
  
//BEGIN AUTOMATICALLY INSERTED CODE: DO NOT MODIFY

// BEGIN ACTIONS
// BEGIN ACTION: updateQueryTable
  public static final Action updateQueryTable = newAction(0, null);
  /**
   * Invoking the action runs doUpdateQueryTable.
   */
  public void updateQueryTable() { invoke(updateQueryTable, null, null); }
// END ACTION: updateQueryTable
// END ACTIONS

// BEGIN TYPE
  public static final Type TYPE = Sys.loadType(BTransformQueryEditor.class);
  public Type getType() { return TYPE;}
// END TYPE


//END AUTOMATICALLY INSERTED CODE


}
