package com.tridium.seriestransform.aggregate;

import com.tridium.seriestransform.functions.BFunctionMapping;

import java.util.Map;

import javax.baja.collection.BICollection;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

/**
 * Table of aggregated records from the source series.
 * <p>Class is a pseudo flat column-array view of combined
 * archive records.  Table cursor class is supplied to
 * iterate the column rows via streaming.
 *
 * @see javax.baja.seriestransform.BSeriesTransformTable
 * @see AggregateCursor
 *
 */
public class BAggregateTable
  extends BSeriesTransformTable
{

  /*+ ------------------------------------------------------------ BEGIN TYPE -+ */

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAggregateTable.class);

  //endregion Type

  /*+ ------------------------------------------------------------ END TYPE -+ */

  ////////////////////////////////////////////////////////////////
  // ITable
  ////////////////////////////////////////////////////////////////

  /**
   * Open cursor based on class views.
   * @see javax.baja.sys.Cursor
   * @see AggregateCursor
   *
   * @return      Cursor reference
   */
  public Cursor cursor()
  {
    // Each call opens a fresh cursor over the source tables, so iteration restarts from the
    // earliest record. The filter is applied per record inside the cursor.
    return new AggregateCursor(getSchema(), functions, collections, getFilter());
  }

  public BICollection filter(IFilter f)
  {
    // Returns a new table over the same sources and functions. It carries only f, not this table's
    // current filter.
    return new BAggregateTable(getSeriesName(), getSchema(), collections, functions, f);
  }

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////
  public BAggregateTable(String seriesName, BSeriesSchema schema, Map collections, BFunctionMapping[] functions)
  {
    this(seriesName, schema, collections, functions, null);
  }

  /**
   * @param       String descriptor
   * @param       BSeriesSchema
   * @param       Map of pairs.
   * @param       aggregate functions
   * @param       filter
   *
   */
  public BAggregateTable(String seriesName, BSeriesSchema schema, Map collections, BFunctionMapping functions[], IFilter filter)
  {
    super(seriesName, schema);
    // Keys become series names, and values must be BITable, since AggregateCursor casts each one.
    this.collections = collections;
    this.functions = functions;
    // A null filter lets every aggregated record through.
    setFilter(filter);
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
  private Map collections;
  private BFunctionMapping functions[];
}
