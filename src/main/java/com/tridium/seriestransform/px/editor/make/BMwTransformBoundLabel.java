/*
 * Make-widget config for a bound label that binds through BTransformLabelBinding. load() rebuilds
 * the base layout, adds row and column fields, and adds one parameter tab for each transform graph
 * among the drawing objects. Each tab is stored in paramsTabs under its graph. makePxWidgets()
 * then looks up the tab for each widget's drawing object, copies that tab's query into the label
 * binding, and appends a cell ord built from the two fields. load() must run before
 * makePxWidgets(), or no tabs will exist to read.
 */
package com.tridium.seriestransform.px.editor.make;

import com.tridium.px.editor.make.BMwBoundLabel;
import com.tridium.px.editor.make.WidgetCopier;
import com.tridium.seriestransform.binding.BTransformLabelBinding;
import com.tridium.seriestransform.graph.BTransformGraph;

import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;

public class BMwTransformBoundLabel
        extends BMwBoundLabel
{
  ///////////////////////////////////////////////////////////////
  // Fields
  ///////////////////////////////////////////////////////////////

  private BTextField cellRow;
  /**
   * Both cell fields start at "0" in the constructor and are read as text when the cell ord is
   * built in makePxWidgets().
   */
  private BTextField cellCol;
  private BTabbedPane tabPane;
  /**
   * Holds only the last tab created in load(); makePxWidgets() reads tabs through paramsTabs
   * instead.
   */
  private BLabelParamsPane paramsTab;
  /**
   * Maps each BTransformGraph drawing object to its BLabelParamsPane; filled in load() and looked
   * up by drawing object in makePxWidgets().
   */
  private java.util.Map paramsTabs = new java.util.HashMap();

  ///////////////////////////////////////////////////////////////
  // Definitions
  ///////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BMwTransformBoundLabel.class);
  public Type getType() { return TYPE; }

  private static final Lexicon lex = Lexicon.make(BMwTransformBoundLabel.class);
  private static final String LBL_CELL_ROW = lex.getText("mw.boundlabel.cellrow");
  private static final String LBL_CELL_COL = lex.getText("mw.boundlabel.cellcol");

  public BTypeSpec getSuperceedingType() { return BMwBoundLabel.TYPE.getTypeSpec(); }

  private static final Log log = Log.getLog("seriesTransform.MakeWidget");

  ///////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////

  public void load()
  {
    // Call load in base class
    super.load();

    // Use the transform label binding
    setBindingType(BTransformLabelBinding.TYPE.getTypeSpec().toString());

    // Create the cell pane
    BGridPane cellPane = new BGridPane(2);
    // The two-column grid pairs each caption with its field: row on the first line, column on the
    // second.
    cellPane.add(null, new BLabel(LBL_CELL_ROW));
    cellPane.add(null, cellRow);
    cellPane.add(null, new BLabel(LBL_CELL_COL));
    cellPane.add(null, cellCol);

    // Replace layout from base class with desired layout
    BComponent[] comps = content.getChildComponents();
    // Every existing child is detached so the layout can be rebuilt; the code after this expects
    // at least two of them, the first placed beside the cell pane and the second added back below.
    for(int i = 0; i < comps.length; i++)
    {
      content.remove(comps[i]);
    }
    BGridPane pane = new BGridPane(2);
    pane.add(null, comps[0]);
    pane.add(null, cellPane);
    pane.setColumnGap(15);
    pane.setRowAlign(BValign.top);
    pane.setColumnAlign(BHalign.left);
    content.add(null, pane);
    content.add(null, comps[1]);

    // Setup the BLabelParamsPane components
    BObject[] drawingObjects = mw.getDrawingObjects();
    for (int i = 0; i < drawingObjects.length; i++)
    {
      BObject drawingObject = drawingObjects[i];
      if (drawingObject instanceof BTransformGraph)
      {
        BTransformGraph transform = (BTransformGraph) drawingObject;
        // One tab per transform graph; drawing objects of any other type get no tab and no entry
        // in paramsTabs.
        paramsTab = new BLabelParamsPane(mw.getEditor(), transform);
        tabPane.addPane(paramsTab);
        paramsTabs.put(drawingObject, paramsTab);
      }
    }

    // With only one graph no tab strip is shown, so the single parameter pane looks like a plain
    // panel.
    tabPane.setShowSingleTab(false);

    // Adjust the size of the pane to make it larger to accommodate params tab
    BConstrainedPane cp = new BConstrainedPane(tabPane);
    // Enforces at least 450 wide by 150 high so the parameter tabs have room.
    cp.setMinHeight(150.0);
    cp.setMinWidth(450.0);
    content.add(null, cp);
  }

  /**
   * Lets the base class build the widgets, then fixes up each widget whose first binding is a
   * BTransformLabelBinding. Widget i is paired with drawing object i. If that object has no tab,
   * the lookup returns null and the generic catch logs the exception, leaving that binding's query
   * and ord unchanged.
   */
  public BWidget[] makePxWidgets(WidgetCopier copier)
  {
    // Call makePXWidgets in base class
    BWidget[] widgets = super.makePxWidgets(copier);

    // Set the query and ord
    for(int i=0; i<widgets.length; i++)
    {
      BWidget widget = widgets[i];
      BBinding[] bindings = widget.getBindings();
      if (bindings.length > 0)
      {
        BBinding binding = bindings[0];

        // Set the query for this binding
        if (binding instanceof BTransformLabelBinding)
        {
          BTransformLabelBinding transformBinding = (BTransformLabelBinding) binding;
          try
          {
            transformBinding.setQuery(((BLabelParamsPane)paramsTabs.get(mw.getDrawingObjects()[i])).getTransformQuery());

            // Format the ord from the cell info
            String ordStr = "cell:" + cellCol.getText() + ',' + cellRow.getText();

            // Make the full ord
            binding.setOrd(BOrd.make(binding.getOrd(), ordStr));
          }
          catch(CannotSaveException e)
          {
            // Log the error
            log.error("Failed to save transform label binding parameters for graph: " +
                    binding.getOrd().toString());
          }
          catch (Exception e)
          {
            // Any other failure is logged twice, first the message and then with its stack trace,
            // and the loop moves on to the next widget.
            log.error("Failed to create transform label bindings for PX Make Widget editor: " +
                    e.getMessage());
            log.error(e.getMessage(), e);
          }
        }
      }
    }

    return widgets;
  }

  /**
   * Creates the cell fields (text "0", 5 columns wide) and the empty tab pane that load() fills.
   */
  public BMwTransformBoundLabel()
  {
    cellRow = new BTextField("0", 5);
    cellCol = new BTextField("0", 5);
    tabPane = new BTabbedPane();
    paramsTab = null;
  }
}
