/*
 * Cursor that joins several source tables on time to produce composite rows. One MappingCursor per
 * CompositeMapping wraps that table's cursor together with its output-to-input field map. Each
 * next() takes the earliest timestamp across them, fills a single reused record with the key and
 * every mapped value available at that time, and repeats until the filter accepts the record. Sub
 * cursors that run out are dropped, and iteration ends once none remain.
 */
package com.tridium.seriestransform.composite;

import com.tridium.seriestransform.IntervalSeriesCursor;
import com.tridium.seriestransform.SubCursor;

import java.util.Iterator;
import java.util.Map;

import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Slot;
import javax.baja.util.IFilter;

///////////////////////////////////////////////////////////////////
/*
 CompositeCursor is a cursor to produce the output composite series data, 
 using the underlying table SubCursors to produce the data.
 */
///////////////////////////////////////////////////////////////////
public class CompositeCursor extends IntervalSeriesCursor
{
    /**
     * Sub cursors follow the order of maps. Each is opened with its own table's key field, which
     * may differ in name from the output key field.
     */
    private final void createSubCursors(CompositeMapping[] maps)
    {        
        // instantiate and configure sub cursor.
        subCursors = new SubCursor[maps.length];
        for (int nn = 0; nn < maps.length; nn++)
        {
            // retrieve the composite mapping - src and dest property info
            CompositeMapping mapping = maps[nn];
            BSeriesTransformTable table = mapping.getTable();
            Map propMap = mapping.getPropertyMappings();
            String tableKeyField = table.getSchema().getKeyField();
            SubCursor sub = new MappingCursor(table.cursor(), tableKeyField, propMap);
            subCursors[nn] = sub;
        }
    }
    ///////////////////////////////////////////////////////////////////
    // Cursor
    ///////////////////////////////////////////////////////////////////
    public boolean next()
    {
        // The loop body rebuilds the record for the next base time. It repeats while a filter is
        // set and rejects the record, so rejected rows are skipped.
        do
        {
            BAbsTime baseTime = getBaseTime();
            // DEFAULT means no sub cursor remains, so the cursor is finished.
            if (baseTime.equals(BAbsTime.DEFAULT))
                return false;

            // Clearing first means the output fields of a sub cursor with no record at this time
            // stay cleared instead of keeping the previous row's values.
            clearRecord(currentRecord);
            currentRecord.set(keyField, baseTime);

            // Sub cursors are applied in order, so when two series map to the same output field,
            // the later one's value wins wherever both have a record.
            for (int nn = 0; nn < subCursors.length; nn++)
            {
                MappingCursor mappingCursor = (MappingCursor)subCursors[nn];
            
                BComplex subRecord = mappingCursor.get(baseTime);
                Map map = mappingCursor.getMappings();
                if (subRecord != null)
                {
                    Iterator mapItr = map.keySet().iterator();
                    while (mapItr.hasNext())
                    {
                        // get parameter mapping info
                        String destName = (String)mapItr.next();
                        // Map keys are output field names and values are input field names, as
                        // CompositeMapping.addPropertyMapping stores them; energy -> kWh copies
                        // the source's kWh into the record's energy.
                        String srcName = (String)map.get(destName);

                        // extract the destination properties facet 
                        BFacets recordFacets = currentRecord.getProperty(destName).getFacets();

                        // set the destination properties data and facets 
                        BValue value = subRecord.get(srcName);
                        currentRecord.set(destName, value);

                        // set facets on record
                        Slot slot = currentRecord.getSlot(destName);
                        // Reapplies the facets read from the output property before its value was
                        // set, so the slot keeps the template's facets.
                        currentRecord.setFacets(slot, recordFacets);                    
                    }
                }
            }
        }
        while (filter != null && !filter.accept(currentRecord));
        return true;
    }

    /**
     * Rows come only through next() and get(); the component and class-filtered variants always
     * report no more rows.
     */
    public boolean nextComponent()
    {
        return false;
    }

    public boolean next(Class clazz)
    {
        return false; 
    }
    
    /**
     * Returns the same record object on every call, refilled by each next(), so callers that keep
     * a row must copy it.
     */
    public BObject get()
    {
        return currentRecord;
    }

    public Context getContext()
    {
        return null;
    }

    ///////////////////////////////////////////////////////////////////
    // Privates
    ///////////////////////////////////////////////////////////////////
    private final BAbsTime getBaseTime()
    {
        // Advances every remaining sub cursor once and returns the earliest of their timestamps;
        // sub times 10:00 and 10:05 give 10:00. A sub cursor with no next row is nulled, the array
        // is passed through SubCursor.reduce, and the whole scan restarts. With no sub cursors the
        // loop does not run and DEFAULT is returned.
        BAbsTime time = BAbsTime.DEFAULT;
        for (int nn = 0; nn < subCursors.length; nn++)
        {
            MappingCursor subCursor = (MappingCursor)subCursors[nn];
            if (!subCursor.next())
            {
                subCursors[nn] = null;
                subCursors = SubCursor.reduce(subCursors);
                return getBaseTime();
            }
        
            BAbsTime subTime = subCursor.getTimestamp();
            if (time == BAbsTime.DEFAULT || subTime.isBefore(time))
                time = subTime;
        }
        return time;
    }
    
    ///////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////
    public CompositeCursor(BSeriesSchema schema, CompositeMapping[] compMap)
    {
        this(schema, compMap, null);
    }

    public CompositeCursor(BSeriesSchema schema, CompositeMapping[] compMap, IFilter filter)
    {
        this.keyField = schema.getKeyField();
        this.filter = filter;
        // One record is built from the destination schema and reused for every row.
        currentRecord = createTemplateRecord(schema);
        createSubCursors(compMap);
    }

    ///////////////////////////////////////////////////////////////////
    // Subcursor
    ///////////////////////////////////////////////////////////////////
    protected class MappingCursor extends SubCursor
    {
        public Map getMappings()
        {
            return propMappings;
        }
        public MappingCursor(Cursor sub, String tableKeyField, Map propMap)
        {
            super(sub, tableKeyField);
            propMappings = propMap;
        }
        private Map propMappings;
    }
    
    private String keyField; 
    private BComponent currentRecord;
    private SubCursor[] subCursors;
}
