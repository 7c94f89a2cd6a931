/*
 * Walks a table's cursor and exposes each record as the current series record; until the first
 * successful next(), get() returns the record createTemplateRecord builds from the schema.
 */
package com.tridium.seriestransform.terminal;

import com.tridium.seriestransform.IntervalSeriesCursor;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;

public class TerminalCursor extends IntervalSeriesCursor
{
    public boolean next()
    {
        if (inner.next())
        {
            // When the inner cursor is exhausted this assignment is skipped, so get() keeps
            // returning the last record read.
            currentRecord = (BComplex)inner.get();
            return true;
        }
        return false;
    }
    
    public BObject get()
    {
        return currentRecord;
    }
    
    public TerminalCursor(BSeriesSchema schema, BITable table)
    {
        inner = (TableCursor)table.cursor();
        currentRecord = createTemplateRecord(schema);
    }
    
    private BComplex currentRecord;
    private TableCursor inner;
}
