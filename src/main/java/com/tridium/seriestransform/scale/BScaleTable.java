/*
 * Table for one named series that wraps a source table together with a map from field name to
 * factor. Rows are read through a new ScaleCursor, which gets the schema, source, map and current
 * filter. Filtering returns a new table that shares the source and the map.
 */
package com.tridium.seriestransform.scale;

import java.util.Map;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

public class BScaleTable
    extends BSeriesTransformTable
{

    /////////////////////////////////////////////////////////////////////////
    // Baja Boilerplate
    /////////////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType( BScaleTable.class );

    public Type getType()
    {
        return TYPE;
    }

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////
    
    public BScaleTable( String seriesName, BSeriesSchema schema, BITable source, Map scaleFactors )
    {
        // Delegates to the full constructor with a null filter.
        this( seriesName, schema, source, scaleFactors, null );
    }

    public BScaleTable( String seriesName, BSeriesSchema schema, BITable source, Map scaleFactors,
        IFilter filter )
    {
        super( seriesName, schema );

        this.scaleFactors = scaleFactors;
        this.table = source;
        // The filter is kept in the base class and read back through getFilter when a cursor is
        // made.
        setFilter( filter );
    }

    /////////////////////////////////////////////////////////////////////////
    // Filter, Cursor, etc.
    /////////////////////////////////////////////////////////////////////////


    public Cursor cursor()
    {
        // Each call returns a fresh cursor over the source with this table's current filter.
        return new ScaleCursor( getSchema(), table, scaleFactors, getFilter() );
    }

    public BICollection filter( IFilter filter )
    {
        // Makes a new table with the given filter; this table's filter stays the same. Both tables
        // share the same map and source objects.
        return new BScaleTable( getSeriesName(), getSchema(), table, scaleFactors, filter );
    }
    
    /////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////

    private Map scaleFactors;
    /**
     * The source rows, which are read only through the cursor.
     */
    private BITable table;

}
