/*
 * Base for series cursors that exposes the current record from get() through the typed TableCursor
 * accessors, reading fields by column name. Subclasses provide next() and get(); every accessor
 * first fetches the current record, so results reflect the last successful next(). Missing records
 * or fields of the wrong wrapper type yield sentinel values rather than exceptions: null, false,
 * NaN, the type's MIN_VALUE or 0.
 */
package javax.baja.seriestransform;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;

public abstract class SeriesCursor
    implements TableCursor
{
    public abstract boolean next();

////////////////////////////////////////////////////////////////
// TableCursor
////////////////////////////////////////////////////////////////

    public boolean nextComponent()
    {
        // Records are never treated as components, so this always reports no further component.
        return false;
    }

    public boolean next(Class type)
    {        
        // Tests the record the cursor is on now, before advancing, and advances only when it
        // matches; on a mismatch the cursor stays put. Needs a non-null current record, so it
        // cannot be the first call on a cursor whose get() starts out null.
        BComplex currentSeries = (BComplex)get();

        if (type.isAssignableFrom(currentSeries.getClass()))
        {
            return next();
        }
        else
        {
            return false;
        }
    }
    
    public BObject get(Column col)
    {
        BComplex currentSeries = (BComplex)get();
        if (currentSeries == null)
        {
            return null;
        }
            
        return currentSeries.get(col.getName());
    }

    public boolean getBoolean(Column col)
    {
        BComplex currentSeries = (BComplex)get();
        if (currentSeries == null)
        {
            return false;
        }
            
        BValue curValue = currentSeries.get(col.getName());
        if ((curValue != null) && (curValue instanceof BBoolean))
        {
            return ((BBoolean)curValue).getBoolean();
        }
        return false;
    }

    public double getDouble(Column col)
    {
        BComplex currentSeries = (BComplex)get();
        if (currentSeries == null)
        {
            return Double.NaN;
        }
            
        BValue curValue = currentSeries.get(col.getName());
        // Only an exact BDouble is read; a field holding another number type, such as a BInteger,
        // gives NaN here, unlike the table getters that accept any BNumber.
        if ((curValue != null) && (curValue instanceof BDouble))
        {
            return ((BDouble)curValue).getDouble();
        }
        return Double.NaN;
    }

    public BFacets getFacets(Column col)
    {
        // Facets come from the column, not the current record.
        return col.getFacets();
    }
    
    public int getFlags(Column col)
    {
        BComplex currentSeries = (BComplex)get();
        if (currentSeries == null)
        {
            return 0;
        }
            
        return currentSeries.getFlags(currentSeries.getSlot(col.getName()));
    }

    public float getFloat(Column col)
    {
        BComplex currentSeries = (BComplex)get();
        if (currentSeries == null)
        {
            return Float.NaN;
        }
            
        BValue curValue = currentSeries.get(col.getName());
        if ((curValue != null) && (curValue instanceof BFloat))
        {
            return ((BFloat)curValue).getFloat();
        }
        return Float.NaN;
    }

    public int getInt(Column col)
    {
        BComplex currentSeries = (BComplex)get();
        if (currentSeries == null)
        {
            // Integer.MIN_VALUE doubles as the no-value marker, so a stored value equal to it
            // cannot be told apart from a missing one.
            return Integer.MIN_VALUE;
        }
            
        BValue curValue = currentSeries.get(col.getName());
        if ((curValue != null) && (curValue instanceof BInteger))
        {
            return ((BInteger)curValue).getInt();
        }
        return Integer.MIN_VALUE;
    }

    public long getLong(Column col)
    {
        BComplex currentSeries = (BComplex)get();
        if (currentSeries == null)
        {
            return Long.MIN_VALUE;
        }
            
        BValue curValue = currentSeries.get(col.getName());
        if ((curValue != null) && (curValue instanceof BLong))
        {
            return ((BLong)curValue).getLong();
        }
        return Long.MIN_VALUE;
    }
    
    public String getString(Column col)
    {
        BComplex currentSeries = (BComplex)get();
        if (currentSeries == null)
        {
            return null;
        }
            
        BValue curValue = currentSeries.get(col.getName());
        if (curValue != null)
        {
            return curValue.toString();
        }
        return null;
    }
    
    public Context getContext()
    {
        // No context and no owning table are provided; callers get null from both.
        return null;
    }
    
    public BITable getTable()
    {
        return null;
    }
    
}
