/*
 * Shows a transform query editor for one graph inside a grooved border, labeled with the graph's
 * name. The query is pointed at the graph's slot path before it is loaded into the editor.
 */
package com.tridium.seriestransform.px.editor.make;

import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.seriestransform.graph.ui.BTransformQueryEditor;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.workbench.CannotSaveException;

/**
 * getTransformQuery returns the edited query on each call and leaves the query field untouched.
 */
public class BLabelParamsPane extends BLabelPane   
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }

  public final static Type TYPE = Sys.loadType(BLabelParamsPane.class);
  
  /**
   * Package-private. It holds the query built at construction, which is loaded into the editor.
   */
  BTransformQuery query;
  private BTransformQueryEditor queryEditor;
    
  /** 
   * Creates an empty pane. 
   */
  public BLabelParamsPane()
  {
    // Sets up only the query, leaving queryEditor null and the pane empty.
    initFields();
  }
  
  /** 
   * Displays the query parameter editor for the graph, labeled with the graph's name. 
   */
  public BLabelParamsPane(BWidget owner, BTransformGraph transformGraph)
  {
    initFields();
    BGridPane editorPane = new BGridPane(1);    
    editorPane.setValign(BValign.top);
    editorPane.setHalign(BHalign.left);
    
    // Leases the graph before its slot path ORD is read.
    transformGraph.lease();
    query.setGraphOrd(transformGraph.getSlotPathOrd());
    queryEditor = new BTransformQueryEditor(owner);
    queryEditor.loadValue(query);
    editorPane.add(null, queryEditor);

    // The groove border wraps the query editor, and the graph's name becomes the pane label.
    BBorderPane pad = new BBorderPane(editorPane, BBorder.groove);
    this.setLabel(new BLabel(transformGraph.getName()));
    this.setContent(pad);   
  }
  
  /**
   * Saves the editor's current contents into a query and returns it. Save failures propagate to
   * the caller.
   */
  public BTransformQuery getTransformQuery() throws CannotSaveException, Exception
  {
    return (BTransformQuery)queryEditor.saveValue();
  }

  private final void initFields()
  {
    query = new BTransformQuery();
  }
}
