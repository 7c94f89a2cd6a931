/*
 * Output table of a composite node. It keeps the per-series CompositeMappings and the destination
 * schema, and each cursor() call builds a new CompositeCursor over them with the table's filter.
 * Filtering returns a new table over the same mappings instead of changing this one.
 */
package com.tridium.seriestransform.composite;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BFacets;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

public class BCompositeTable extends BSeriesTransformTable
{
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCompositeTable.class);

    // Methods
    public Cursor cursor() { return new CompositeCursor(getSchema(), mappings, getFilter()); }
    public BICollection filter(IFilter filter) { return new BCompositeTable(getSeriesName(), getSchema(), mappings, filter); }
    public BFacets getTableFacets() { return tableFacets; }
    
    // Constructors
    public BCompositeTable(String seriesName, BSeriesSchema destinationSchema, CompositeMapping[] maps)
    {
        this(seriesName, destinationSchema, maps, null);
    }

    public BCompositeTable(String seriesName, BSeriesSchema destinationSchema, CompositeMapping[] maps, IFilter filter)
    {
        super(seriesName,destinationSchema);
        //retain info
        mappings = maps;
        setFilter(filter);

        // Table facets combine the facets of every source table in mapping order; with no mappings
        // they stay null.
        for (int nn = 0; nn < maps.length; nn++)
        {
            BITable table = maps[nn].getTable();
            BFacets tf = table.getTableFacets();
            if (tableFacets == null)
                tableFacets = tf;
            else
                tableFacets = BFacets.make(tableFacets, tf);
        }
    }

    // Privates
    private CompositeMapping[] mappings;
    private BFacets tableFacets;
}
