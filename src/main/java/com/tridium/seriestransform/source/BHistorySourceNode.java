/*
 * Supplies history records as the input tables of a series transform graph. doResolve formats the
 * data source with the parent ord and appends start and end parameters derived from the date
 * range. It then checks that the requesting user may read each history the ord queries, resolves
 * the ord and wraps the resulting collection in a quantizing or non-quantizing table depending on
 * the interval. Changing the source schema or quantization interval while the node runs fires
 * schemaModified or intervalModified so the graph can react.
 */
package com.tridium.seriestransform.source;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.interval.BSeriesInterval;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.quantize.BNonQuantizedTable;
import com.tridium.seriestransform.quantize.BQuantizationTable;

import java.util.LinkedList;
import java.util.List;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.HistoryQuery;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.OrdQuery;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.ConfigException;
import javax.baja.seriestransform.exceptions.SourceException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

/**
 * BHistorySourceNode allows you to specify /local/histories/xxx that will be used 
 * as an input for series transform.
 */

public class BHistorySourceNode
  extends BGraphNode
{
  
////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////
  public static final Property dataSource =
    newProperty(Flags.SUMMARY, BFormat.DEFAULT, 
      BFacets.make("fieldEditor", 
      BString.make("seriesTransform:FormatOrdFE")));
  
  /**
   * The format is expanded against the parent ord in doResolve; a null or empty format means no
   * ord is built.
   */
  public BFormat getDataSource()       { return (BFormat)get(dataSource); }
  public void setDataSource(BFormat v) { set(dataSource, v, null); }
  
  public static final Property dateRange =
    newProperty(0, BDynamicTimeRange.DEFAULT, null);
  
  /**
   * Only the shared default range adds no time filter to the history ord.
   */
  public BDynamicTimeRange getDateRange()       { return (BDynamicTimeRange)get(dateRange); }
  public void setDateRange(BDynamicTimeRange v) { set(dateRange, v, null); }

  
  public static final Property srcSchema =
    newProperty(0, new BSeriesSchema(), null);
  
  /**
   * getSchema hands this property out leased.
   */
  public BSeriesSchema getSrcSchema()       { return (BSeriesSchema)get(srcSchema); }
  public void setSrcSchema(BSeriesSchema v) { set(srcSchema, v, null); }
  
  public static final Property quantInterval =
    newProperty(Flags.SUMMARY, new BSeriesInterval(), null);
  
  public BSeriesInterval getQuantInterval()       { return (BSeriesInterval)get(quantInterval); }
  public void setQuantInterval(BSeriesInterval v) { set(quantInterval, v, null); }
  
  /**
   * Hidden topic carrying the new interval, fired by changed when quantInterval is set while the
   * node runs.
   */
  public static final Topic intervalModified = newTopic(Flags.HIDDEN, null);
  public void fireIntervalModified(BSeriesInterval interval)  { fire(intervalModified, interval, null); }
  
////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }

  /**
   * Returns any parent tables unchanged, so this node only produces a table when it has no inputs.
   * Otherwise it resolves one history table, or throws a SourceException when the ord does not
   * resolve to a collection or the user lacks operator read on a queried history.
   */
  protected BSeriesTransformTable[] doResolve(
    BSeriesTransformTable[] transforms, GraphNodeParams params, BOrd parentOrd, Context cx)    
    throws TransformException
  {
    // Parent tables are passed through unchanged
    if (transforms.length>0) 
      return transforms;
    
    BOrd historyOrd = BOrd.NULL;
              
    // Join the parameter history uri formatter w/ the standard history ord
    BFormat historyFormat = (BFormat)params.get(dataSource.getName(), 
                                                getDataSource());
    // As with the data source, a graph parameter named after the property overrides the stored
    // date range.
    BDynamicTimeRange timeRange = (BDynamicTimeRange)params.get(dateRange.getName(),
                                                                getDateRange());
    String timeRangeParam = getHistoryOrdParams(timeRange);
    
    String ordFormat = historyFormat.getFormat();
    
    // A null or empty format skips ord building and leaves historyOrd at BOrd.NULL.
    boolean isNoSrc = ordFormat == null || ordFormat.length() == 0;
    
    if (!isNoSrc)
    {
      String fullOrd = historyFormat.format(parentOrd.get());
      // If the formatted ord already has a query part, the time parameters must continue it rather
      // than open a second one: "?start=S;end=E;" becomes ";start=S;end=E;" appended after the
      // existing parameters.
      if (fullOrd.indexOf('?')!=-1) {
        if (timeRangeParam.length() > 0) {
          timeRangeParam = timeRangeParam.replace('?', ';');
        }
      }
      
      // A malformed ord string leaves historyOrd at BOrd.NULL.
      try {
        historyOrd = BOrd.make(fullOrd + timeRangeParam);
      } catch (RuntimeException ex) {
        
      }
    }
    
    List<BSeriesTransformTable> tables = new LinkedList<BSeriesTransformTable>();
    
    if (historyOrd != BOrd.DEFAULT) {
      // Every query of the parsed ord is checked, so each history named anywhere in the ord needs
      // read access.
      OrdQuery[] queries = historyOrd.parse();
      
      // Security check if the ord has history queries
      for (int i=0; i<queries.length; ++i) {
        OrdQuery oq = queries[i];
        
        if (oq instanceof HistoryQuery) {
          HistoryQuery hq = (HistoryQuery)oq;
          BHistoryId hId = hq.getHistoryId();
          // Looks up the history by its id in the database of the station's history service.
          BIHistory history = 
            ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getHistory(hId);
          
          
          // The check applies only when the context carries a user; without a context or user no
          // permission is checked.
          if (cx != null && 
            cx.getUser() != null &&
            !cx.getUser().getPermissionsFor(history).hasOperatorRead())
          {
            String msg = 
                lex.getText(INVALID_PERMISSIONS_KEY, new Object[] { hq.toString() });
              throw new SourceException(msg);                    
          }
        }        
      }
      
      // The ord is resolved relative to the object behind the parent ord; only a collection result
      // produces a table, and any other result falls through to the invalid-source exception.
      BObject resolved = historyOrd.get(parentOrd.get(), cx);
      if (resolved instanceof BICollection) {
        BICollection coll = (BICollection)resolved;
        
        // Set the node to OK
        
        this.setStatus(BStatus.ok);
        
        BITable table = coll.toTable();
        
        // An interval whose desc is none passes the history rows through as a BNonQuantizedTable;
        // any other interval builds a BQuantizationTable with that interval.
        BSeriesInterval interval = this.getQuantInterval();
        
        // No processing for no interval... just return the 
        // history
        if (interval.getDesc() == BSeriesIntervalEnum.none) {
          tables.add (new BNonQuantizedTable(this.getName(),
                                             this.getSchema(),
                                             table));
        } else {          
          tables.add(new BQuantizationTable(this.getName(), 
                                            this.getSchema(), 
                                            interval,
                                            table));          
        }
        
        return tables.toArray(new BSeriesTransformTable[0]);
        
      }
            
    }
    
    // Reached whenever no collection was resolved.
    throw new SourceException(INVALID_DATA_SRC);
  }
  
  /**
   * The source schema needs no check.
   */
  public void doCheckSchema()
    throws ConfigException
  {
    
  }
  
  /**
   * Get the schema of this node, which is the leased source schema.
   *
   * @return this node's schema
   */
  public BSeriesSchema getSchema()
  {      
    // The stored schema instance itself is leased and returned, not a copy.
    BSeriesSchema srcSchema = getSrcSchema();
    srcSchema.lease();
    return srcSchema;
  }
  
  // The filter parameters are each terminated by ";"
  private final String getHistoryOrdParams(BDynamicTimeRange timeRange) {
    
    if (timeRange == BDynamicTimeRange.DEFAULT) return "";
    
    // Start and end are both derived from this single now, so a range such as today uses one
    // reference time for both ends.
    BAbsTime now = BAbsTime.now();
    
    BAbsTime startTime = timeRange.getStartTime(now);
    BAbsTime endTime   = timeRange.getEndTime(now);
    
    // The result has the form "?start=S;end=E;", each value in the encoded string form of
    // BAbsTime.
    String params = 
      "?start=" + startTime.encodeToString() + ';';
    params+="end=" + endTime.encodeToString() + ';';
    
    return params;
  }
  
  /**
   * Executed after a property has been changed.  This is used to notify the graph parent of property
   * changes.
   *
   * @param prop  the modified property
   * @param cx    the context
   */
  public void changed(Property prop, Context cx)
  {
    // Events fire only while the node runs; super.changed still runs for every property.
    if (isRunning()&&prop==srcSchema) 
    {
      fireSchemaModified(getSchema());
    }
    if (isRunning()&&prop==quantInterval)
    {
      fireIntervalModified(getQuantInterval());
    }
    super.changed(prop, cx);
  }
  
  public BIcon getIcon()
  {
    // The icon's ord list is read from the lexicon key source.icon.
    return BIcon.make(BOrdList.make(lex.getText("source.icon")));
  }
    
////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  public static final Type TYPE = 
    Sys.loadType(BHistorySourceNode.class);
  
  /**
   * Kept as a key rather than text because the message is built per query, with the query string
   * as its argument.
   */
  private static final String INVALID_PERMISSIONS_KEY =
    "fault.msg.invalidPermissions";

  /**
   * The lexicon.
   */
  private static final Lexicon lex;
  
  private static final String INVALID_DATA_SRC;
  
  static {
    lex = Lexicon.make(BHistorySourceNode.class);
    // Looked up once, when the class loads.
    INVALID_DATA_SRC = lex.getText("fault.msg.invalidHistorySource");
  }
}
