/*
 * Table whose rows are the wrapped table's records with their key timestamp shifted by a fixed
 * relative time.
 */
package com.tridium.seriestransform.timeshift;

import com.tridium.bql.collection.BFilteredCollection;

import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

public class BTimeShiftTable extends BSeriesTransformTable
{
    public Type getType() { return TYPE; }
    static public final Type TYPE = Sys.loadType(BTimeShiftTable.class);

    public Cursor cursor()
    {
        // Each call opens a new cursor on the wrapped table, so every pass re-reads the source and
        // applies the shift again.
        return new TimeShiftCursor(getSchema(), shift, table.cursor());
    }
    
    public BICollection filter(IFilter filter)
    {
        // Filtering is delegated to a generic filtered-collection wrapper around this table.
        return new BFilteredCollection(this, filter);
    }

    public BTimeShiftTable(String seriesName, BSeriesSchema schema, BRelTime shift, BITable table)
    {
        super(seriesName, schema);
        this.table = table;
        this.shift = shift;
    }

    private BITable table;
    private BRelTime shift;
}
