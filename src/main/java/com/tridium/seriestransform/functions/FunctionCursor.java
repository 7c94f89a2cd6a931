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
        BComplex template = (BComplex)((List)data.values().iterator().next()).iterator().next();
        record.set(keyField, template.get(keyField));
        for(int i = 0; i < functions.length; i++)
        {
            BFunctionMapping currentFunction = functions[i];
            BTransformFunction function = BTransformFunction.getFunction(currentFunction.getFunctionTypeSpec());
            String argumentFields[] = currentFunction.getArgumentFields();
            String outputField = currentFunction.getOutputField();
            Property outputStdProperty = record.getProperty(outputField);
            if(function.isCumulative() || allowNonCumulative)
            {
                if(outputStdProperty == null)
                {
                    log.error(lex.getText(ERR_FIELD_NOT_FOUND, new Object[] {
                        outputField
                    }));
                    log.error(lex.getText(ERR_FUNCTION_FAILED, new Object[] {
                        function.getFunctionName()
                    }));
                } else
                {
                    function.applyFunction(data, argumentFields, outputStdProperty, record);
                }
            }
        }

    }

    private static final String ERR_FIELD_NOT_FOUND = "functions.err.fieldNotFound";
    private static final String ERR_FUNCTION_FAILED = "functions.err.failed";
    private String keyField;
    protected BFunctionMapping functions[];

}
