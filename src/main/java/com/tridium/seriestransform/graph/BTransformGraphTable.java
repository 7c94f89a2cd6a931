/*
 * Presents a table produced elsewhere under a new name and schema. Rows come from the wrapped
 * source through cursor, while the name and schema are passed to the superclass.
 */
package com.tridium.seriestransform.graph;

import com.tridium.bql.collection.BFilteredCollection;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

public class BTransformGraphTable
     extends BSeriesTransformTable
{
///// STATIC MEMBERS /////
////////////////////////////////////////
////////// TYPE  ///////////
////////////////////////////////////////
  public static final Type TYPE = Sys.loadType(BTransformGraphTable.class);
  public Type getType() { return TYPE; }
  

/*+ ------------------------------------------------------------
//// BTransformTable methods
------------------------------------------------------------ +*/

  
  /**
   * Returns a cursor over the wrapped table.
   */
  public Cursor cursor()
  {
    return  table.cursor();
  }

  public BICollection filter( IFilter filter )
  {
    // The filtered collection is built over this wrapper rather than over the wrapped source.
    return new BFilteredCollection( this, filter );
  }

///// CONSTRUCTOR /////

  public BTransformGraphTable(BITable source, String name, BSeriesSchema schema)
  {
    super(name, schema);
    // The source is held by reference, and cursor reads from it on each call.
    table = source;
  }

  private BITable table;
}
