/*
 * Presents a history source node for editing as a popup, with field editors for its data source
 * format, quantization interval, date range and source schema. doLoadValue stores the node, loads
 * each editor from the matching property, links editor changes to this editor's modified state and
 * builds the layout. doSaveValue later writes the editors back into that same stored node, so a
 * load must come before any save. Changing the data source also fires sourceChanged, whose handler
 * reloads the schema editor from the ord the new format names.
 */
package com.tridium.seriestransform.source;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.graph.ui.BConfigEditor;
import com.tridium.seriestransform.graph.ui.BFormatOrdFE;
import com.tridium.seriestransform.interval.BSeriesInterval;
import com.tridium.seriestransform.interval.BSeriesIntervalFE;
import com.tridium.seriestransform.schema.BNodeSchemaFE;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BPane;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.popup.BIPopupEditor;

/**
 * Popup editor for a history source node.
 *
 */
public class BHistoryPE
  extends BWbEditor
  implements BIPopupEditor
{

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
  
  
  public static final Action sourceChanged = newAction(0, null);
  
////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////
  
  public void sourceChanged() { invoke(sourceChanged, null, null); }
  public Type getType() { return TYPE; }
  /**
   * The editor shown in the popup is this component itself.
   */
  public BWbEditor getEditor() { return this; }
  
  protected void doLoadValue(BObject obj, Context ctx)
    throws Exception
  {
    // The loaded node is kept for doSaveValue, which edits it in place rather than building a new
    // one.
    src = (BHistorySourceNode)obj;
    
    // Leases the node to depth 3 before its properties are read, here and again before saving.
    src.lease(3);
    
    BSeriesSchema schema = src.getSrcSchema();
    schemaFE.loadValue(schema,ctx);
    
    BFormat dataSrc = src.getDataSource();
    dataSrcFE.loadValue(dataSrc, ctx);
    
    BDynamicTimeRange range = src.getDateRange();
    timeRangeEd.loadValue(range, ctx);

    // An edit in the data source, interval or time range editor marks the whole popup modified.
    linkTo(dataSrcFE, BFormatOrdFE.setModified, setModified);
    // A new data source also re-derives the schema, through doSourceChanged.
    linkTo(dataSrcFE, BFormatOrdFE.setModified, sourceChanged);
    linkTo(intervalFE, BSeriesIntervalFE.setModified, setModified);
    linkTo(timeRangeEd, BHistoryDateRangeFE.setModified, setModified);
    
    BSeriesInterval interval = src.getQuantInterval();
    intervalFE.loadValue(interval);

    BPane title = BConfigEditor.makeSubTitle(TITLE_CONFIG, null);

    BPane schemaTitle =
      BConfigEditor.makeSubTitle(TITLE_SCHEMA, null);

    BLabel rangeLbl = new BLabel(LBL_RANGE);
    rangeLbl.setValign(BValign.top);

    // Two columns pair each label with its editor: data source, then interval, then date range,
    // whose label is top-aligned to line up with the first row of the range editor.
    BGridPane listPane = new BGridPane(2);
    listPane.add(null, new BLabel(LBL_SRC));

    listPane.add(null, dataSrcFE);
    listPane.add(null, new BLabel(LBL_INTERVAL));
    listPane.add(null, intervalFE);
    listPane.add(null, rangeLbl);
    listPane.add(null, timeRangeEd);

    listPane.setRowGap(5);
    listPane.setColumnGap(10);

    BGridPane innerPane = new BGridPane(1);
    innerPane.add(null, title);
    innerPane.add(null, listPane);
    innerPane.add(null, schemaTitle);
    innerPane.add(null, new BBorderPane(schemaFE, 10, 20, 0, 70));

    innerPane.setStretchColumn(0);
    innerPane.setColumnAlign(BHalign.fill);

    // The content stretches to fill its column but is never wider than 350.
    BConstrainedPane constraintPane = new BConstrainedPane(innerPane);
    constraintPane.setMaxWidth(350);
    setContent(constraintPane);
  
    
  }
  
  /**
   * Reads every editor first, then writes to the node only the interval, schema and data source
   * that differ from its current values; the date range is set unconditionally.
   */
  protected BObject doSaveValue(BObject baseObj, Context ctx) 
    throws CannotSaveException, Exception
  {
    
    src.lease(3);
    
    BSeriesSchema newSchema = 
      (BSeriesSchema)schemaFE.saveValue(ctx);
    // The interval editor saves into a copy of the current interval, so the node's own interval
    // stays untouched until the comparison below.
    BSeriesInterval interval = (BSeriesInterval)src.getQuantInterval().newCopy(true);
    BFormat format = (BFormat)dataSrcFE.saveValue();
    
    intervalFE.saveValue(interval,ctx); 
    
    BDynamicTimeRange range = 
      (BDynamicTimeRange)timeRangeEd.saveValue();
    
    // Because equivalent compares by value, an unchanged interval causes no property change on the
    // node and so no intervalModified event.
    if (!src.getQuantInterval().equivalent(interval))
    {
      // A further copy is stored so the node does not share the instance the editor wrote into.
      src.setQuantInterval ((BSeriesInterval)interval.newCopy(true));
    }
    
    if (!src.doGetSchema().equivalent(newSchema))
    {
      src.setSrcSchema((BSeriesSchema)newSchema.newCopy(true));
    }
    
    if (!src.getDataSource().equals(format))
    {
      src.setDataSource (format);
    }
    
    src.setDateRange(range);

    // The loaded source node is edited in place and always returned
    return src;
  }
  
  /**
   * Enables or disables the four field editors together; the stored node is not touched.
   */
  protected void doSetReadonly(boolean ro) 
  {
    dataSrcFE.setEnabled(!ro);
    schemaFE.setEnabled(!ro);
    intervalFE.setEnabled(!ro);
    timeRangeEd.setEnabled(!ro);
  }
  
  
  /**
   * Runs when the data source editor changes: its current format string is parsed as an ord and
   * handed to the schema editor as a hint. If parsing or loading from it throws, the schema editor
   * is loaded from BOrd.NULL instead. A data source editor that cannot save yet leaves the schema
   * editor as it is.
   */
  public void doSourceChanged()
  {
    try {
      BFormat sourceFormat = (BFormat)dataSrcFE.saveValue();
      String hintStr = sourceFormat.getFormat();
      try {
        BOrd hint = BOrd.make(hintStr);        
        schemaFE.loadFromSource(hint);                                
      } catch (Exception ex) {
        schemaFE.loadFromSource(BOrd.NULL);                        
      }
    } catch (CannotSaveException ex) {
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  
////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  public static final Type TYPE =
    Sys.loadType(BHistoryPE.class);

  
////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
  
  public BHistoryPE()
  {
    // All editors exist from construction, so the load and save paths never meet a null editor.
    initFields();
  }
  
  private final void initFields()
  {
    // These fields need to be instantiated in the
    // constructor as they are used during load/save.
    intervalFE = new BSeriesIntervalFE();
    dataSrcFE = new BFormatOrdFE();
    schemaFE = new BNodeSchemaFE();
    timeRangeEd = new BHistoryDateRangeFE();
  }
  
  /**
   * Set by doLoadValue; null until the first load.
   */
  private BHistorySourceNode src;
  private BSeriesIntervalFE intervalFE;
  private BFormatOrdFE      dataSrcFE;
  private BNodeSchemaFE     schemaFE;
  private BHistoryDateRangeFE timeRangeEd;

////////////////////////////////////////////////////////////////
// Statics
////////////////////////////////////////////////////////////////

  /**
   * The lexicon.
   */
  private static final Lexicon lex;

  private static final String LBL_SRC;
  private static final String LBL_INTERVAL;
  private static final String LBL_RANGE;
  private static final String TITLE_CONFIG;
  private static final String TITLE_SCHEMA;

  static {
    // The labels are looked up once, when the class loads, from the lexicon of this class.
    lex = Lexicon.make(BHistoryPE.class);
    LBL_SRC = lex.getText("sourceIPE.datasource");
    LBL_INTERVAL = lex.getText("sourceIPE.intervalFE");
    LBL_RANGE = lex.getText("sourceIPE.range");
    TITLE_CONFIG = lex.getText("sourceIPE.title.config");
    TITLE_SCHEMA = lex.getText("sourceIPE.title.schema");
  }
}
