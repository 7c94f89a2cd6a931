/*
 * Exposes a time series, given as a table or as an array of records, as a series transform table
 * whose records have their timestamps snapped to interval starts. Each cursor() call builds a
 * fresh QuantizationCursor from the schema, source table, interval and the filter stored at
 * construction. Filtering returns a new table over the same source and interval rather than
 * changing this one.
 */
package com.tridium.seriestransform.quantize;

import com.tridium.collection.BGenericTable;
import com.tridium.seriestransform.interval.BSeriesInterval;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BComponent;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

/**
 * BQuantizationTable wraps a time series and provides a QuantizationCursor
 * that aligns the record timestamps to the given interval.
 */
public class BQuantizationTable extends BSeriesTransformTable
{

  @Override
  public Type getType()
  {
    return TYPE;
  }

  private BITable table;
  private BSeriesInterval interval;

  public Cursor cursor() { return new QuantizationCursor(getSchema(), table, interval, getFilter()); }

  public BICollection filter(IFilter filter)
  {
    // The returned table holds just the filter given here, which its cursors apply to each source
    // record before quantizing.
    return new BQuantizationTable(getSeriesName(), getSchema(), interval, table, filter);
  }

  public static final Type TYPE = Sys.loadType(BQuantizationTable.class);

  public BQuantizationTable(String seriesName, BSeriesSchema schema, BSeriesInterval interval, BComponent[] records)
  {
    this(seriesName, schema, interval, new BGenericTable(records));
  }

  public BQuantizationTable(String seriesName, BSeriesSchema schema, BSeriesInterval interval, BComponent[] records, IFilter filter)
  {
    this(seriesName, schema, interval, new BGenericTable(records), filter);
  }

  public BQuantizationTable(String seriesName, BSeriesSchema schema, BSeriesInterval interval, BITable timeSeries)
  {
    this(seriesName, schema, interval, timeSeries, null);
  }

  public BQuantizationTable(String seriesName, BSeriesSchema schema, BSeriesInterval interval, BITable timeSeries, IFilter filter)
  {
    super(seriesName, schema);
    this.interval = interval;
    this.table = timeSeries;
    // A null filter, as the shorter constructors pass, lets every record through, since the cursor
    // checks for null before filtering.
    setFilter(filter);
  }


}
