/*
 * Wraps a cursor over a table and scales the numeric fields of each record it steps through.
 * `next()` pulls records from the inner cursor and multiplies every field named by the schema by
 * that field's factor. It then skips any record the optional filter rejects. The typed getters and
 * `getFacets` read the current record by column name, so `next()` must succeed before they return
 * real values. Until then `get()` is null and they return NaN, `MIN_VALUE` or `BFacets.NULL`
 * sentinels.
 */
package com.tridium.seriestransform.scale;

import com.tridium.seriestransform.IntervalSeriesCursor;

import java.util.Map;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Cursor;
import javax.baja.sys.Slot;
import javax.baja.util.IFilter;

public class ScaleCursor 
    extends IntervalSeriesCursor
{
    /**
     * A key that is absent, or mapped to any other type, leaves that field unscaled. The map
     * itself may be null, which leaves every field unscaled.
     */
    private Map scaleFactors; // Field name to Double or BDouble scale factor
    /**
     * Opened from the table in the constructor and advanced only by `next()`.
     */
    private Cursor innerCursor;
    /**
     * Set only by `next()` and holds the record after scaling. It is null until the first record
     * is pulled.
     */
    private BComplex currentRecord;
    /**
     * Optional; when null, every record pulled is returned.
     */
    private IFilter filter; 
    /**
     * Taken from the schema; only these fields are scaled, and other columns pass through as read.
     */
    private String[] fieldNames;

     public double getDouble( Column column )
     {
        // Looks the column up by name on the current record. Returns NaN when there is no record,
        // no such field, or a non-numeric value.
        BComplex record = (BComplex)get();
        if ( record != null )
        {
            BValue value = record.get( column.getName() );

            if ( value != null && value instanceof BNumber )
            {
                return ((BNumber)value).getDouble();
            }
        }
        return Double.NaN;
     }

     /**
      * @return Facet information for the column.
      */
     public BFacets getFacets( Column column )
     {
        BComplex record = (BComplex)get();
        
        if ( record != null )
        {
           // Facets come from the record slot with the column's name. When there is no record or
           // no such slot, the result is `BFacets.NULL`.
           Slot slot = record.getSlot( column.getName() );
           if ( slot != null )
           {
              return record.getSlotFacets( slot );
           }
        }
        return BFacets.NULL;
     }

     /**
      * Get the 32-bit floating point value at the specified column index
      * for the record.
      */
     public float getFloat( Column column )
     {
        BComplex record = (BComplex)get();
        if ( record != null )
        {
            BValue value = record.get( column.getName() );

            if ( value != null && value instanceof BNumber )
            {
                double dval = ((BNumber)value).getDouble();
                // Narrows double to float, so a magnitude beyond float range becomes infinity.
                return new Double( dval ).floatValue();
            }
        }
        return Float.NaN;
     }

     /**
      * Get the 32-bit integer value at the specified column index
      * for the record.
      */
     public int getInt( Column column )
     {
        BComplex record = (BComplex)get();
        if ( record != null )
        {
            BValue value = record.get( column.getName() );

            if ( value != null && value instanceof BNumber )
            {
                double dval = ((BNumber)value).getDouble();
                // Conversion truncates toward zero and clamps to the int range, so 2.9 gives 2 and
                // NaN gives 0.
                return new Double( dval ).intValue();
            }
        }
        // `Integer.MIN_VALUE` marks "no value", since int has no NaN.
        return Integer.MIN_VALUE;
     }

     /**
      * Get the 64-bit integer value at the specified column index
      * for the record.
      */
     public long getLong( Column column )
     {
        BComplex record = (BComplex)get();
        if ( record != null )
        {
            BValue value = record.get( column.getName() );

            if ( value != null && value instanceof BNumber )
            {
                double dval = ((BNumber)value).getDouble();
                return new Double( dval ).longValue();
            }
        }
        // `Long.MIN_VALUE` marks "no value" in the same way as `getInt`.
        return Long.MIN_VALUE;
     }

     /**
      * The record at the current cursor position or null.
      */
     public BObject get() 
     {
         return currentRecord;
     }

     /**
      * Advance the cursor.  Return if not past end of column.
      */
     public boolean next() 
     {
        // Keeps pulling until a record passes the filter or the inner cursor runs out.
        while ( innerCursor.next() )
        {
            currentRecord = (BComplex)innerCursor.get();

            // Scaling calls `set` on the object the inner cursor returned, and does so before
            // filtering, so the filter sees scaled values.
            for ( int i = 0; i < fieldNames.length; i++ )
            {
                String fieldName = fieldNames[ i ];
                BValue oldValue = currentRecord.get( fieldName );
                BValue newValue = scaleValue( fieldName, oldValue );
                currentRecord.set( fieldName, newValue );
            }

            if ( filter != null && !filter.accept( currentRecord ) )
            {
               // Keep going
               continue;
            }
            return true;
        }
        return false;
     }

     /**
      * Turns a `Double` factor into a `BDouble`. Returns null when there is no map, no entry, or
      * an entry of another type.
      */
     private final BDouble getScaleFactor( String fieldName )
     {
        if ( scaleFactors != null 
            && scaleFactors.containsKey( fieldName ) )
        {
            Object o = scaleFactors.get( fieldName );

            if ( o instanceof Double )
            {
                return BDouble.make( ( (Double)o ).doubleValue() );

            }
            else if ( o instanceof BDouble )
            {
                return (BDouble)o;
            }
        }
        return null;
     }

     private final BValue scaleValue( String fieldName, BValue bval )
     {
        BDouble scaleFactor = getScaleFactor( fieldName );
        // Fields without a factor, non-numeric values and `BNumber` kinds not listed below are
        // returned unchanged. For integer kinds the product is computed in double and then cast:
        // factor 0.5 on `BInteger` 7 gives 3.5, stored as 3.
        if ( scaleFactor != null && bval instanceof BNumber )
        {
            BNumber num = (BNumber)bval;
            if ( bval instanceof BLong )
            {
                bval = BLong.make( (long)( scaleFactor.getDouble() * num.getLong() ) );
            }
            else if ( bval instanceof BFloat )
            {
                // Float values are multiplied in float precision rather than double.
                bval = BFloat.make( scaleFactor.getFloat() * num.getFloat() );
            }
            else if ( bval instanceof BInteger )
            {
                bval = BInteger.make( (int)( scaleFactor.getDouble() * num.getInt() ) );
            }
            else if ( bval instanceof BDouble )
            {
                bval = BDouble.make( scaleFactor.getDouble() * num.getDouble() );
            }
        }
        return bval;
    }

    public ScaleCursor( BSeriesSchema schema, 
        BITable table, 
        Map scaleFactors )
    {
        // No filter, so every record from the table is returned after scaling.
        this( schema, table, scaleFactors, null );
    }

    public ScaleCursor( BSeriesSchema schema, 
        BITable table, 
        Map scaleFactors,
        IFilter filter )
   {
        this.fieldNames = schema.getFieldNames();
        this.scaleFactors = scaleFactors;
        // The inner cursor is created here, at construction, not on the first `next()`.
        this.innerCursor = table.cursor();
        this.filter = filter;
    }
}
