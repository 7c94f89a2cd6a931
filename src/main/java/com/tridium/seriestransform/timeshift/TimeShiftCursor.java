/*
 * Cursor that adds a fixed relative time to the schema's key field of each record read from an
 * inner cursor.
 */
package com.tridium.seriestransform.timeshift;

import com.tridium.seriestransform.IntervalSeriesCursor;

import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Cursor;

public class TimeShiftCursor extends IntervalSeriesCursor
{

    public boolean next()
    {
        if (inner.next())
        {
            current = (BComplex)inner.get();
            BValue key = current.get(keyField);
            // Only BAbsTime keys are shifted; other key values pass through and the record is
            // still returned. A 10:00 key with a one-hour shift becomes 11:00.
            if (key instanceof BAbsTime)
            {
                BAbsTime keyTime = (BAbsTime)key;
                BAbsTime adjustedKey = keyTime.add(shift);
                // Written into the record object the inner cursor returned, not into a copy.
                current.set(keyField, adjustedKey);
            }
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public BObject get()
    {
        return current;
    }
    
    public TimeShiftCursor(BSeriesSchema schema, BRelTime shift, Cursor inner)
    {
        this.keyField = schema.getKeyField();
        this.shift = shift;
        this.inner = inner;
    }

    private String keyField;
    private BRelTime shift;
    private Cursor inner;
    private BComplex current;
}
