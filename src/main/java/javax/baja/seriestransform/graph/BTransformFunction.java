package javax.baja.seriestransform.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.baja.log.Log;
import javax.baja.registry.TypeInfo;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.BTypeSpec;

/**
 * BTransformFunction is the base of the functions that aggregate and rollup
 * nodes apply to the records of their series. A function reads the argument
 * fields, each "series.field", from the map of series name to its list of
 * records and writes its result to the output property of the output record.
 */
public abstract class BTransformFunction
    extends BObject
{
    /**
     * Get the function of the given type.
     */
    public static BTransformFunction getFunction(BTypeSpec spec)
    {
        return (BTransformFunction)spec.getInstance();
    }

    /**
     * Get one instance of each function registered.
     */
    public static List getAllFunctions()
    {
        List functions = new ArrayList();
        TypeInfo[] types = Sys.getRegistry().getConcreteTypes(TYPE.getTypeInfo());
        for (int i = 0; i < types.length; i++)
            functions.add(types[i].getTypeSpec().getInstance());
        return functions;
    }

    /**
     * The type of the result: BNumber.TYPE for a number, BValue.TYPE for the type of the argument.
     */
    public abstract Type getReturnType();

    public abstract Type[] getArgumentTypes();

    public abstract String getFunctionName();

    public abstract String getFunctionDesc();

    public abstract void applyFunction(Map seriesMap, String[] argumentFields, Property outputField, BComplex outputRecord)
        throws TransformException;

    /**
     * A cumulative function may be applied over the records of an interval.
     */
    public boolean isCumulative()
    {
        return true;
    }

    /**
     * Get the series name of a "series.field" argument.
     */
    protected String getSeriesName(String argument)
    {
        int dot = argument.indexOf('.');
        return dot < 0 ? argument : argument.substring(0, dot);
    }

    /**
     * Get the field name of a "series.field" argument.
     */
    protected String getFieldName(String argument)
    {
        return argument.substring(argument.indexOf('.') + 1);
    }

    /**
     * Get the records of a series, an empty list if the map has none.
     */
    protected List getSeriesRecords(Map seriesMap, String series)
    {
        List records = (List)seriesMap.get(series);
        return records == null ? Collections.EMPTY_LIST : records;
    }

    /**
     * Get the units facet of a property, or BUnit.NULL.
     */
    protected BUnit getUnits(Property property)
    {
        BFacets facets = property.getFacets();
        BUnit units = facets == null ? null : (BUnit)facets.get(BFacets.UNITS);
        return units == null ? BUnit.NULL : units;
    }

    /**
     * Convert a number from one unit to another; it is returned unchanged
     * when either unit is missing or they are not convertible.
     */
    protected BNumber convertToUnits(BNumber value, BUnit from, BUnit to)
    {
        if (value == null || from == null || to == null || !from.isConvertible(to) || from.equals(to))
            return value;
        return makeNumber(value, from.convertTo(to, value.getDouble()));
    }

    /**
     * Set the output value; a missing value sets NaN.
     */
    protected void setRecordValue(BComplex record, Property property, BValue value)
    {
        record.set(property, value == null ? BDouble.NaN : value);
    }

    private static BNumber makeNumber(BNumber like, double v)
    {
        if (like instanceof BInteger && !Double.isNaN(v))
            return BInteger.make((int)Math.round(v));
        if (like instanceof BLong && !Double.isNaN(v))
            return BLong.make(Math.round(v));
        if (like instanceof BFloat)
            return BFloat.make((float)v);
        return BDouble.make(v);
    }

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BTransformFunction.class);

    protected static final Log log = Log.getLog("seriesTransform.functions");
}
