/*
 * Provides a pop-up editor for a rollup node, with a function-map builder above a labelled
 * interval editor. doLoadValue creates the builder from the node's function map, loads the
 * interval editor, and links both to setModified. doSaveValue copies the mappings and the interval
 * from those editors back onto the node. doSaveValue and doSetReadonly both use the builder, so
 * they depend on doLoadValue having run first.
 */
package com.tridium.seriestransform.rollup;

import com.tridium.seriestransform.functions.BFunctionMap;
import com.tridium.seriestransform.functions.BFunctionMapBuilder;

import javax.baja.gx.BInsets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.popup.BIPopupEditor;

/**
 * BRollupPE is the property editor for {@link BRollupNode}
 *
 */
public class BRollupPE
    extends BWbEditor
    implements BIPopupEditor
{
  // ----------------------------------------------- Construction --------------------------------------------------- //

  public BRollupPE()
  {
    initFields();
  }

  private void initFields()
  {
    intervalFE  = new BRollupIntervalFE();
  }

  ///////////////////////////////////////////////////////
  // Edit Interface
  //////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE;

  static
  {
    TYPE = Sys.loadType(BRollupPE.class);
  }

  /**
   * Returns itself, so the pop-up hosts this editor directly.
   */
  public BWbEditor getEditor()
  {
    return this;
  }

  ///////////////////////////////////////////////////////
  // Data
  //////////////////////////////////////////////////////

  protected void doLoadValue(BObject obj, Context cx)
      throws Exception
  {
    BRollupNode rNode = (BRollupNode)obj;

    BFunctionMap fm = rNode.getFunctionMap();
    fm.lease();

    // Each load creates a new builder and a new link to setModified.
    builder = new BFunctionMapBuilder(fm);
    linkTo(builder, BFunctionMapBuilder.setModified, setModified);


    // Leases the node three levels deep before its interval is read and handed to the field
    // editor.
    rNode.lease(3);

    BRollupInterval rInterval = rNode.getInterval();
    intervalFE.loadValue(rInterval);
    linkTo(intervalFE,BRollupIntervalFE.setModified, setModified);
    // layout
    
    BGridPane intervalGrid = new BGridPane(2);
    
    intervalGrid.add(null, new BLabel(lex.getText("rollupIPE.intervalFE")));
    intervalGrid.add(null, intervalFE);
    
    BEdgePane ePane = new BEdgePane();
    ePane.setCenter(builder);
    // The insets leave 5 pixels above and 3 below, which separates the interval row from the
    // builder.
    ePane.setBottom(new BBorderPane(intervalGrid,
                                    BInsets.make(5, 0, 3, 0)));
    setContent(ePane);    
  }


  protected BObject doSaveValue(BObject obj, Context cx)
      throws CannotSaveException, Exception
  {
    BRollupNode rNode = (BRollupNode)obj;

    rNode.lease(3);

    // The saved map is the one the builder produces, and it replaces the node's function map as a
    // whole.
    BFunctionMap fm = builder.saveMappings();
    rNode.setFunctionMap(fm);
    rNode.setInterval((BRollupInterval)intervalFE.saveValue(cx));

    return rNode;
  }

  
  protected void doSetReadonly(boolean readonly)
  { 
    // Readonly goes to the builder as a flag and reaches the interval editor only as its enabled
    // state.
    builder.doSetReadonly(readonly);
    intervalFE.setEnabled(!readonly);
  }




  // ----------------------------------------------------------------------
  // Attributes
  // ----------------------------------------------------------------------

  protected BRollupIntervalFE intervalFE;
  
  private BFunctionMapBuilder builder;
  private static final Lexicon lex = Lexicon.make(BRollupPE.class);

}
