/*
 * Abstract table base for the series transform engine: subclasses supply cursor(), and the first
 * row access drains that cursor once into a cached list of deep copies, skipping records the
 * optional filter rejects. The row-indexed getters read that cached list by row and column name,
 * returning null, false or zero for rows past the end, and the numeric getters accept any BNumber.
 * getFacets and getFlags instead look only at the first record of a fresh cursor. Columns are
 * derived from the series schema rather than from the records.
 */
package javax.baja.seriestransform;

import com.tridium.seriestransform.SeriesColumn;
import com.tridium.seriestransform.SeriesTransformColumns;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BIList;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.IFilter;

/**
 * SeriesTransformTable is the base class for all Series Transform Engine tables.
 * Its records are loaded lazily from the table's cursor.
 */
public abstract class BSeriesTransformTable
    extends BObject
    implements BITable
{
    /**
     * Constructor to initialize the table along with its series component
     * name and series schema
     */
    public BSeriesTransformTable(String seriesName, BSeriesSchema seriesSchema)
    {
        this.seriesName = seriesName;
        this.seriesSchema = seriesSchema;
    }
    
    /**
     * Default constructor
     */
    public BSeriesTransformTable()
    {
    	// empty
    }
    
    public BFacets getTableFacets()
    {
        return BFacets.NULL;
    }
    
    public BObject get(int row, Column column)
    {
        load();
        // Rows past the end return null, but a negative row goes straight to the list and throws
        // IndexOutOfBoundsException.
        if (row < rows.size())
        {
            BComplex rec = (BComplex)rows.get(row);
            return rec.get(column.getName());
        }
        else
        {
            return null;
        }
    }

    public boolean getBoolean(int row, Column column)
    {
        load();
        if (row < rows.size())
        {
            BComplex rec = (BComplex)rows.get(row);
            BValue fieldValue = rec.get(column.getName());
            // Any value that is not a BBoolean, including a missing field, reads as false.
            if ((fieldValue != null) && (fieldValue instanceof BBoolean))
            {
                return ((BBoolean)fieldValue).getBoolean();
            }
        }
        return false;
    }

    public double getDouble(int row, Column column)
    {
        load();
        if (row < rows.size())
        {
            BComplex rec = (BComplex)rows.get(row);
            BValue fieldValue = rec.get(column.getName());
            // Any BNumber subtype is converted, so an integer field read as a double gives its
            // numeric value; non-numbers read as 0.
            if ((fieldValue != null) && (fieldValue instanceof BNumber))
            {
                return ((BNumber)fieldValue).getDouble();
            }
        }
        return 0;
    }

    public BFacets getFacets(int row, Column column)
    {
        // Ignores row and the cached rows: opens a new cursor and reads facets from its first
        // record, unfiltered, so the result is the same for every row.
        Cursor cursor = cursor();
        if (cursor.next())
        {
            BComplex rec = (BComplex)cursor.get();
            BFacets result = rec.getSlotFacets(rec.getSlot(column.getName()));
            if (result != null)
            {
                return result;
            }
        }
        return BFacets.NULL;
        
    }
    
    public int getFlags(int row, Column column)
    {
        // Like getFacets, uses the first record of a fresh cursor for every row; an empty cursor
        // gives 0.
        Cursor cursor = cursor();
        if (cursor.next())
        {
            BComplex rec = (BComplex)cursor.get();
            return rec.getFlags(rec.getSlot(column.getName()));
        }
        else
        {
            return 0;
        }
    }

    public float getFloat(int row, Column column)
    {
        load();
        if (row < rows.size())
        {
            BComplex rec = (BComplex)rows.get(row);
            BValue fieldValue = rec.get(column.getName());
            if ((fieldValue != null) && (fieldValue instanceof BNumber))
            {
                return ((BNumber)fieldValue).getFloat();
            }
        }
        return 0;
    }

    public int getInt(int row, Column column)
    {
        load();
        if (row < rows.size())
        {
            BComplex rec = (BComplex)rows.get(row);
            BValue fieldValue = rec.get(column.getName());
            if ((fieldValue != null) && (fieldValue instanceof BNumber))
            {
                return ((BNumber)fieldValue).getInt();
            }
        }
        return 0;
    }

    public long getLong(int row, Column column)
    {
        load();
        if (row < rows.size())
        {
            BComplex rec = (BComplex)rows.get(row);
            BValue fieldValue = rec.get(column.getName());
            if ((fieldValue != null) && (fieldValue instanceof BNumber))
            {
                return ((BNumber)fieldValue).getLong();
            }
        }
        return 0;
    }

    public String getString(int row, Column column)
    {
        load();
        if (row < rows.size())
        {
            BComplex rec = (BComplex)rows.get(row);
            BValue fieldValue = rec.get(column.getName());
            if (fieldValue != null)
            {
                // Any non-null value is rendered with toString; a missing field or a row past the
                // end gives null.
                return fieldValue.toString();
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////
    // BITable interface
    ////////////////////////////////////////////////////////////////
    
    public final ColumnList getColumns()
    {
        // Columns come from the schema field names in order, each with the field's display name,
        // resolved type, flags 0 and facets.
        BSeriesSchema schema = getSchema();
        String[] columnNames = schema.getFieldNames();
        SeriesColumn[] seriesColumns = new SeriesColumn[columnNames.length];
        
        for (int i = 0; i < columnNames.length; ++i)
        {
            String columnName = columnNames[i];
            String columnDisplayName = schema.getDisplayName(schema.getSlot(columnName), null);
            BTypeSpec columnType = schema.getFieldType(columnName);
            BFacets columnFacets = schema.getFieldFacets(columnName);
            seriesColumns[i] = new SeriesColumn(columnName, columnDisplayName, columnType.getResolvedType(), 0, columnFacets);
        }
        
        return new SeriesTransformColumns(seriesColumns);
    }

    public BObject get(int row)
    {
        load();
        // Unlike the column getters, there is no bounds check, so an out-of-range row throws
        // IndexOutOfBoundsException.
        return (BObject)rows.get(row);
    }
    
    public BObject[] list()
    {
        load();
        // array component type is the class of the loaded records, if any
        Class clazz = rows.isEmpty() ? BObject.class : ((BObject)rows.get(0)).getClass();
        // All cached records must be instances of the first record's class, otherwise toArray
        // throws ArrayStoreException; an empty table yields an empty BObject array.
        return (BObject[])rows.toArray((BObject[])Array.newInstance(clazz, rows.size()));
    }

    public BObject[] list(BObject[] array)
    {
        load();
        // Follows List.toArray: the given array is filled if large enough, otherwise a new array
        // of its runtime type is returned.
        return (BObject[])rows.toArray(array);
    }

    public int size()
    {
        load();
        return rows.size();
    }

    public BIList toList()
        throws UnsupportedOperationException
    {
        // The table serves as its own list and table views.
        return this;
    }

    public BITable toTable()
        throws UnsupportedOperationException
    {
        return this;
    }

    /**
     * Set the filter to apply to the records.
     */
    public final void setFilter(IFilter f)
    {
        // Only consulted by the first load, so setting a filter after rows are cached has no
        // effect on this table.
        filter = f;
    }

    /**
     * Get the filter to apply to the records.
     */
    public final IFilter getFilter()
    {
        return filter;
    }

    ////////////////////////////////////////////////////////////////
    // Implementation
    ////////////////////////////////////////////////////////////////
    
    /**
     * Load the list of series records from the cursor.
     */
    private final synchronized void load()
    {
        // Rows are built once; synchronized so concurrent first accesses do not drain the cursor
        // twice.
        if (rows != null)
        {
            return;
        }
        
        Cursor c = cursor();
        rows = new ArrayList(128);
        
        while (c.next())
        {
            BComplex rec = (BComplex)c.get();
            // A null filter accepts every record.
            if ((filter != null) && (filter.accept(rec) == false))
            {
                continue;
            }
            // Deep copies are stored so changes made to cursor records after they are read do not
            // reach the cached rows.
            rows.add(rec.newCopy(true));
        }
    }

    /**
     * Get the series name.
     */
    public final String getSeriesName()
    {
        return seriesName;
    }
    
    /**
     * Get the series schema.
     */
    public final BSeriesSchema getSchema()
    {
        // Null when the no-argument constructor was used, in which case getColumns fails
        // dereferencing it.
        return seriesSchema;
    }
    
    /**
     * List of series records which meet the filter's criteria
     */
    private List rows;
    
    /**
     * Filter the items
     */
    private IFilter filter;
    
    /**
     * Name of the series
     */
    private String seriesName;
    
    /**
     * Series schema
     */
    private BSeriesSchema seriesSchema;

    public Type getType() { return TYPE; }
    static public final Type TYPE = Sys.loadType(BSeriesTransformTable.class);
}
