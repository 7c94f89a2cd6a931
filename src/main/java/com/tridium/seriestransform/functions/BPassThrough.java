/*
 * Copies one value into the output record. Argument fields are tried in order, and the named field
 * of the first record in the first series that has any records is written to the output property.
 * Numeric values are converted from the source property's units to the output property's units,
 * and other values are copied unchanged. The function takes one BValue argument and reports itself
 * as non-cumulative.
 */
package com.tridium.seriestransform.functions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 *
 * Retrieves the value from the supplied fields. It will stop when 
 * it finds the first non-empty series.
 */
public class BPassThrough
    extends BTransformFunction
{

    public static final Type TYPE =
        Sys.loadType(BPassThrough.class);

    public Type getType(){
        return TYPE;
    }
    private static final Lexicon lex = 
        Lexicon.make(BFindMax.class);

    @Override
    public void applyFunction(Map seriesMap,
                          String[] argumentFields,
                          Property outputProperty,
                          BComplex outputRecord)
        throws TransformException
    {
        BFacets targetFacets = outputProperty.getFacets();
        // When the output property has no facets, the target unit is BUnit.NULL.
        BUnit targetUnits = targetFacets != null ? (BUnit) targetFacets.get(BFacets.UNITS, BUnit.NULL) : BUnit.NULL;

        for(int i = 0; i < argumentFields.length; i++)
        {
            String seriesName = getSeriesName(argumentFields[i]);
            String fieldName = getFieldName(argumentFields[i]);
            List<BComplex> records = getSeriesRecords(seriesMap, seriesName);
            // Only one record is ever read, because the return below ends the whole function. With
            // series A empty and B holding records, B's first record supplies the value. If no
            // series has records, nothing is written.
            for(Iterator<BComplex> iter = records.iterator(); iter.hasNext();)
            {
                BComplex currentRecord = iter.next();
                BValue value = currentRecord.get(fieldName);
                if(value instanceof BNumber)
                {
                    Property prop = currentRecord.getProperty(fieldName);

                    BFacets facets = prop.getFacets();
                    // The source unit comes from the source record's own property facets,
                    // defaulting to BUnit.NULL like the target.
                    BUnit currentUnits = facets != null ? (BUnit) facets.get(BFacets.UNITS, BUnit.NULL) : BUnit.NULL;
                    value = convertToUnits((BNumber) value, currentUnits, targetUnits);
                }
                setRecordValue(outputRecord, outputProperty, value);
                return;
            }
        }
    }

    public String getFunctionDesc()
    {
        return FUNCTION_DESC;
    }

    public String getFunctionName()
    {
        return FUNCTION_NAME;
    }

    public Type getReturnType()
    {
        return BValue.TYPE;
    }

    public Type[] getArgumentTypes()
    {
        return new Type[]{TYPE_IN};
    }

    @Override
    public boolean isCumulative()
    {
        return false;
    }

    static
    {
        TYPE_IN = BValue.TYPE;
        FUNCTION_NAME = lex.getText("functions.name.passthrough");
        FUNCTION_DESC = lex.getText("functions.desc.passthrough");
    }

    private static final Type TYPE_IN;
    private static final String FUNCTION_NAME;
    private static final String FUNCTION_DESC;
    

}
