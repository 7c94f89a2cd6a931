/*
 * Wraps one input table of a terminal node, reporting the node's name and schema while reading
 * rows and facets from the wrapped table.
 */
package com.tridium.seriestransform.terminal;

import com.tridium.bql.collection.BFilteredCollection;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.sys.BFacets;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

public class BTerminalTable extends BSeriesTransformTable
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTerminalTable.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BTerminalTable(BTerminalNode node, BITable collection)
  {
    super(node.getName(), node.doGetSchema());
    this.collection = collection;
  }

  public Cursor cursor()
  {
    // Rows are read through a TerminalCursor built from the node's schema and the wrapped table.
    return new TerminalCursor(getSchema(), collection);
  }

  public BICollection filter(IFilter filter)
  {
    // Filtering goes straight to the wrapped collection, not through TerminalCursor.
    return new BFilteredCollection(collection, filter );
  }

  public BFacets getTableFacets()
  { return collection.getTableFacets(); }

  private BITable collection;

}
