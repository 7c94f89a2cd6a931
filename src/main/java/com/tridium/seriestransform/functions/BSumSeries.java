/*
 * Adds up the numeric values of the argument fields across all records of the named series and
 * writes the total to the output property. sumValues converts each value into the output
 * property's units and combines it with the running total through addValues. addValues returns the
 * type of the wider operand. Non-numeric values are skipped, and a sum that comes back as
 * BDouble.NaN is not kept.
 */
package com.tridium.seriestransform.functions;

import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * Sum up received values and set that as the value in the series
 * 
 */
public class BSumSeries
    extends BTransformFunction
{

    public static final Type TYPE =
        Sys.loadType(BSumSeries.class);

    public Type getType(){
        return TYPE;
    }
    protected static final Lexicon lex = 
        Lexicon.make(BTransformFunction.class);

    @Override
    public Type getReturnType()
    {
        return BNumber.TYPE;
    }

    @Override
    public Type[] getArgumentTypes()
    {
        return new Type[] { BNumber.TYPE };
    }

    @Override
    public String getFunctionName()
    {
        return  FUNCTION_NAME;
    }

    @Override
    public String getFunctionDesc()
    {
        return FUNCTION_DESC;
    }
    
    
    ////////////////////////////////////////////////////////////////
    // Perform
    ////////////////////////////////////////////////////////////////

    @Override
    public void applyFunction(Map seriesMap, String[] argumentFields, Property property, BComplex outRecord) 
        throws TransformException
    {
        // Stays null until a numeric value is seen, so when there are no numeric records a null is
        // passed to setRecordValue.
        BNumber output = null;
        BUnit units = getUnits(property);
        
        for (int i = 0; i < argumentFields.length; i++)
        {
            String series = getSeriesName(argumentFields[i]);
            String field = getFieldName(argumentFields[i]);
            List<BComplex> records = getSeriesRecords(seriesMap, series);
            for(BComplex data : records)
            {
                Property seriesProperty = data.getProperty(field);
                BNumber value = sumValues(output, data, seriesProperty, units);
                // A NaN sum is discarded and output keeps the earlier total, so the values 2, NaN
                // and 3 give 5.
                if (value != null && !value.equals(BDouble.NaN))
                {
                    output = value;
                }
            }
        }
        setRecordValue(outRecord, property, output);
     }

    /**
     * Returns currentValue unchanged when the field is not a BNumber. Otherwise it returns the
     * converted value alone when there is no total yet, or that value added to the total.
     */
    protected BNumber sumValues(BNumber currentValue, BComplex record, Property seriesProperty, BUnit targetUnits)
    {
        BValue rawValue = record.get(seriesProperty);
        BFacets facets = seriesProperty.getFacets();
        BUnit sourceUnits = facets != null ? (BUnit)facets.get(BFacets.UNITS) : BUnit.NULL;
        if(rawValue instanceof BNumber)
        {
            BNumber temp = convertToUnits((BNumber)rawValue, sourceUnits, targetUnits);
            if(currentValue == null)
            {
                currentValue = temp;
            } else
            {
                currentValue = addValues(temp, currentValue);
            }
        }
        return currentValue;
    }

    protected BNumber addValues(BNumber a, BNumber b)
    {
        BNumber result;
        // Null or NaN on either side gives BDouble.NaN, which applyFunction then ignores.
        if(a == null || b == null || Double.isNaN(a.getNumeric()) || Double.isNaN(b.getNumeric()))
            return BDouble.NaN;
        // The result takes the widest operand type, in the order BDouble, BFloat, BLong, BInteger.
        // So BInteger 3 plus BLong 4 gives BLong 7, and BFloat 1.5 plus BInteger 2 gives BFloat
        // 3.5. Long and int sums wrap on overflow as Java arithmetic does.
        if(a instanceof BDouble || b instanceof BDouble)
            result = BDouble.make(a.getDouble() + b.getDouble());
        else
        if(a instanceof BFloat || b instanceof BFloat)
            result = BFloat.make(a.getFloat() + b.getFloat());
        else
        if(a instanceof BLong || b instanceof BLong)
            result = BLong.make(a.getLong() + b.getLong());
        else
        if(a instanceof BInteger)
            result = BInteger.make(a.getInt() + b.getInt());
        else
            result = BDouble.make(a.getDouble() + b.getDouble());
        return result;
    }
    
    private static final String FUNCTION_NAME = lex.getText("functions.name.sumSeries");
    private static final String FUNCTION_DESC = lex.getText("functions.desc.sumSeries");

}
