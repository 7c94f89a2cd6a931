/*
 * Presents an existing table as a series transform table under a series name and schema, passing
 * its records through untouched. Cursors and table facets come straight from the wrapped table,
 * while filtering builds a filtered collection over this wrapper.
 */
package com.tridium.seriestransform.quantize;

import com.tridium.bql.collection.BFilteredCollection;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BFacets;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

/**
 * BNonQuantizedTable is a trivial implementation of a BSeriesTransformTable.
 * It simply wraps the underlying series with the BSeriesTransformTable
 * interface without changing its records.
 */
public class BNonQuantizedTable extends BSeriesTransformTable
{

  @Override
  public Type getType()
  {
    return TYPE;
  }

  private BITable table;

  /**
   * Each call opens a new cursor on the wrapped table, so iterations do not share a position.
   */
  public Cursor cursor() { return table.cursor(); }

  public BICollection filter(IFilter filter)
  {
    // Filters over this wrapper, so records are drawn through cursor() and therefore from the
    // wrapped table.
    return new BFilteredCollection(this, filter);
  }

  @Override
  public BFacets getTableFacets()
  {
    return table.getTableFacets();
  }

  public static final Type TYPE = Sys.loadType(BNonQuantizedTable.class);

  public BNonQuantizedTable(String seriesName, BSeriesSchema schema, BITable timeSeries)
  {
    super(seriesName, schema);
    this.table = timeSeries;
  }


}
