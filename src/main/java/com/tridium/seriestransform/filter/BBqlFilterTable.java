package com.tridium.seriestransform.filter;

import com.tridium.bql.collection.BFilteredCollection;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

/**
 * BqlFilterTable is a transform table that accepts records in the
 * given table which evaluate to true for the given BQL expression
 * in BqlFilterNode. For information on the BQL language, see
 * the documentation.
 */

public class BBqlFilterTable extends BSeriesTransformTable
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBqlFilterTable.class);

  /**
   * Create a new filtered view of the input table for the Graph
   * container or node specified.
   */
  public BBqlFilterTable(BBqlFilterNode node, BITable table)
  {
    // Construct BSeriesTransformTable with the name and
    // schema of the filter node.
    super(node.getName(), node.doGetSchema());

    // Name and schema come from the node; only the rows come from table.
    this.table = table;
    this.node = node;
  }

  public Cursor cursor()
  {
    // Each call wraps a new cursor over the input table, paired with the node that holds the
    // expression.
    return new BqlFilterCursor(node, table.cursor());
  }

  public BICollection filter(IFilter f)
  {
    // The extra filter wraps this table itself, not the input table.
    return new BFilteredCollection(this,f);
  }

 /*-----------------------------------------------------------------------
  *                              Class data
  *-----------------------------------------------------------------------*/
  private BITable             table;
  private BBqlFilterNode node;
}
