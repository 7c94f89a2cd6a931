/*
 * Builds the configuration pane for a transform chart, stacking a query-parameter editor above a
 * y-axes descriptor editor inside a padded scroll pane. Construction points the query at the given
 * graph's slot path and loads it into the query editor. It then fills the descriptor list with one
 * chart descriptor per numeric, boolean or enum field of the graph's schema. The getters save the
 * current editor contents back into the query and descriptors fields. On failure they print the
 * stack trace and return null.
 */
package com.tridium.seriestransform.px.editor.make;

import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.binding.BChartDescriptor;
import com.tridium.seriestransform.binding.BDescriptors;
import com.tridium.seriestransform.binding.BDescriptorsFE;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.seriestransform.graph.ui.BTransformQueryEditor;
import com.tridium.ui.theme.Theme;

import javax.baja.chart.binding.BColumnIdentifier;
import javax.baja.gx.BInsets;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BINumeric;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BLabelPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;

/**
 * Configuration pane for a transform chart: query parameters
 * and y-axis descriptors.
 *
 */
public class BChartConfigPane extends BLabelPane
{   
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }

  public final static Type TYPE = Sys.loadType(BChartConfigPane.class);

  /**
   * Lexicon text is looked up through the BMwTransformChart class, not through this class.
   */
  private static final Lexicon lex = Lexicon.make(BMwTransformChart.class);
  private static final String LBL_Y_AXES = lex.getText("mwConfig.chart.yaxes");

  //
  // privates
  //
  private BTransformQuery query;
  /**
   * Null in the no-argument constructor. It is set only by the graph constructor.
   */
  private BTransformQueryEditor queryEditor;
  private BDescriptorsFE yaxesFE;
  /**
   * Filled by autoPopulateDescriptors and later replaced by whatever the y-axes editor saves.
   */
  private BDescriptors descriptors;
  
  /**
   * Adds a chart descriptor for every numeric, boolean or enum column of the graph's schema.
   */
  private final void autoPopulateDescriptors(BTransformGraph transformGraph)
  {
    // Leases the graph with depth 3 before its schema is read.
    transformGraph.lease(3);
    
    BSeriesSchema schema = transformGraph.doGetSchema();
    String[] fields = schema.getFieldNames();
    
    for(int i=0; i<fields.length; i++)
    {
      String name = fields[i];
      BTypeSpec type = schema.getFieldType(name);
      // Fields whose type is none of the three kinds, such as strings, get no descriptor.
      if(type.getTypeInfo().is(BINumeric.TYPE) || type.getTypeInfo().is(BIBoolean.TYPE) || type.getTypeInfo().is(BIEnum.TYPE))
      {
        BChartDescriptor desc = new BChartDescriptor();
        desc.setSeriesName(name);
        desc.setYColumn(BColumnIdentifier.makeTableColumn(name));
        // Appends with a null name, and the series name and y column both use the schema field
        // name.
        descriptors.add(null, desc);
      }
    }
  }
  
  /**
   * Returns the query parameter string from the edited query, or null if the editor cannot save.
   */
  public String getParameters()
  {
    try
    {
      // A successful save replaces the query field, so getQuery afterwards returns this edited
      // query.
      query = (BTransformQuery)queryEditor.saveValue();
      return query.getQueryParams();
    }
    catch (CannotSaveException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    // A save failure leaves the query field as it was.
    return null;
  }
  
  public BDescriptors getYAxesDescriptors()
  {
    try
    {
      // A successful save replaces the descriptors field with the editor's result.
      descriptors = (BDescriptors)yaxesFE.saveValue();
      return descriptors; 
    }
    catch (CannotSaveException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    return null;
  }
  
  /**
   * Returns the query prepared in the constructor until getParameters saves a newer one.
   */
  public BTransformQuery getQuery()
  {
    return query;
  }
  
  /**
   * Builds only the fields, with no content and no query editor. Calling getParameters on this
   * instance would dereference a null queryEditor.
   */
  public BChartConfigPane()
  {
    initFields();
  }
  
  public BChartConfigPane(BWidget owner, BTransformGraph transformGraph)
  {
    initFields();
    BGridPane editorPane = new BGridPane(1);    
    editorPane.setValign(BValign.top);
    editorPane.setHalign(BHalign.left);
    editorPane.setRowGap(15);
    
    // The graph is leased before its slot path ORD is taken for the query.
    transformGraph.lease();
    query.setGraphOrd(transformGraph.getSlotPathOrd());
    queryEditor = new BTransformQueryEditor(owner);
    queryEditor.loadValue(query);
    editorPane.add(null, queryEditor);

    // Descriptors must be populated before the y-axes editor loads them on the next lines.
    autoPopulateDescriptors(transformGraph);
    BGridPane descriptorPane = new BGridPane(2);
    yaxesFE.loadValue(descriptors);
    descriptorPane.add(null, new BLabel(LBL_Y_AXES));
    descriptorPane.add(null, yaxesFE);
    
    editorPane.add(null, descriptorPane);

    // Pads 5 on top, bottom and left, and 0 on the right.
    BBorderPane pad = new BBorderPane(editorPane, BInsets.make(5, 0, 5, 5));
    BScrollPane scrollPane = new BScrollPane(pad);
    scrollPane.setViewportBackground(Theme.pane().getControlBackground());
    setContent(scrollPane);
  }
  
  /**
   * Creates a fresh query, y-axes editor and empty descriptor list. Both constructors call this
   * first.
   */
  private final void initFields()
  {
    query = new BTransformQuery();
    yaxesFE = new BDescriptorsFE();
    descriptors = new BDescriptors();
  }

}
