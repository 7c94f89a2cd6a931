/*
 * Base cursor that fills an output component from a map of series records. applySeriesFunction
 * copies the key field from a template record. Then, for each entry in the functions array set by
 * a subclass, it looks up the function by type spec and lets it write into that mapping's output
 * field.
 */
package com.tridium.seriestransform.functions;

import com.tridium.seriestransform.IntervalSeriesCursor;

import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public abstract class FunctionCursor
    extends IntervalSeriesCursor
{

    public FunctionCursor(String keyField)
    {
        this.keyField = keyField;
    }

    protected String getKeyField()
    {
        return keyField;
    }

    protected void applySeriesFunction(Map data, BComponent record, boolean allowNonCumulative)
        throws TransformException
    {
        if((data == null) || (data.size() == 0))
            return;
        // The first record of the first list in the map supplies the key value. The map's values
        // must be lists, and that first list must hold a record, or iterator().next() throws
        // NoSuchElementException.
        BComplex template = (BComplex)((List)data.values().iterator().next()).iterator().next();
        record.set(keyField, template.get(keyField));
        for(int i = 0; i < functions.length; i++)
        {
            BFunctionMapping mapping = functions[i];
            BTransformFunction function = BTransformFunction.getFunction(mapping.getFunctionTypeSpec());
            String argumentFields[] = mapping.getArgumentFields();
            String outputField = mapping.getOutputField();
            Property outputProperty = record.getProperty(outputField);
            // Cumulative functions always run; non-cumulative ones run only when
            // allowNonCumulative is true.
            if(function.isCumulative() || allowNonCumulative)
            {
                // A missing output field logs two errors and skips only this mapping; later
                // mappings still run.
                if(outputProperty == null)
                {
                    log.error(lex.getText(ERR_FIELD_NOT_FOUND, new Object[] {
                        outputField
                    }));
                    log.error(lex.getText(ERR_FUNCTION_FAILED, new Object[] {
                        function.getFunctionName()
                    }));
                } else
                {
                    function.applyFunction(data, argumentFields, outputProperty, record);
                }
            }
        }

    }

    private static final String ERR_FIELD_NOT_FOUND = "functions.err.fieldNotFound";
    private static final String ERR_FUNCTION_FAILED = "functions.err.failed";
    private String keyField;
    protected BFunctionMapping functions[];

}
