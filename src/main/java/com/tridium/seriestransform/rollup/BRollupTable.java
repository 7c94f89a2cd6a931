/*
 * A lazy rollup view over one input series that keeps the source table, interval and function
 * mappings, and starts a new RollupCursor over them each time a cursor is requested. filter does
 * not filter any rows itself: it returns another rollup table over the same source with the given
 * filter stored.
 */
package com.tridium.seriestransform.rollup;

import com.tridium.seriestransform.functions.BFunctionMapping;

import javax.baja.collection.BICollection;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

public class BRollupTable
  extends BSeriesTransformTable
{
  private BSeriesTransformTable seriesTable;

  private BRollupInterval interval;

  private BFunctionMapping[] functions;

  public BRollupTable(String seriesName, BSeriesSchema columns, BRollupInterval interval, BSeriesTransformTable seriesTable, BFunctionMapping[] fns)
  {
    // The shorter constructor sets no filter.
    this(seriesName, columns, interval, seriesTable, fns, null);
  }

  public BRollupTable(String seriesName, BSeriesSchema columns, BRollupInterval interval, BSeriesTransformTable seriesTable, BFunctionMapping[] fns, IFilter filter)
  {
    super(seriesName, columns);

    this.interval = interval;
    this.seriesTable = seriesTable;
    this.functions = fns;

    setFilter(filter);
  }

  public Cursor cursor()
  {
    // The cursor receives the source table's series name rather than this table's own name, along
    // with the stored filter.
    return new RollupCursor(getSchema(), seriesTable, seriesTable.getSeriesName(), interval, functions, getFilter());
  }

  public BICollection filter(IFilter f)
  {
    return new BRollupTable(getSeriesName(), getSchema(), interval, seriesTable, functions, f);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE;

  static 
  {
    TYPE = Sys.loadType(BRollupTable.class);
  }  
}
