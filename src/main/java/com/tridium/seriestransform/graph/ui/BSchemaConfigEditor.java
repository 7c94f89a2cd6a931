package com.tridium.seriestransform.graph.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BSchemaConfigEditor defines a convenience type of BConfigEditor
 * which maintains list of schema configuration items (BSchemaConfigItems.)
 * BSchemaConfigEditor maintains a reference to each schema config item
 * to maintain validation rules.
 *
 */
public abstract class BSchemaConfigEditor
        extends BConfigEditor
{
    /**
     * Marks every row whose output name occurs more than once, including the first occurrence, and
     * returns false if any name repeats. For names a, b, a, rows 1 and 3 are flagged, b is cleared
     * and the result is false.
     */
    public boolean doValidate()
    {
        Set outputs = new HashSet();
        Set invalidOutputs = new HashSet();
        boolean isValid = true;
        // The first pass only collects repeated names. Rows can be flagged only after all rows are
        // seen, since the first occurrence is not yet known to repeat when it is visited.
        for(BSchemaConfigItem item : (List<BSchemaConfigItem>) rows)
        {
            String output = item.getOutputField();
            if(outputs.contains(output))
            {
                invalidOutputs.add(output);
                isValid = false;
            }
            else
            {
                // Only a name's first occurrence is cleared here. Any row left set is a later
                // repeat, which the second pass sets true anyway.
                item.setDuplicateName(false);
            }
            outputs.add(output);
        }
        for(String invalidOutput : (Set<String>) invalidOutputs)
        {
            for(BSchemaConfigItem item : (List<BSchemaConfigItem>) rows)
            {
                if(item.getOutputField().equals(invalidOutput))
                {
                    item.setDuplicateName(true);
                }
            }
        }
        return isValid;
    }
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
    protected List rows;

////////////////////////////////////////////////////////////////
// Initialization
////////////////////////////////////////////////////////////////

    private final void init()
    {
        // An empty row list validates as true.
        rows = new ArrayList();
    }

    public BSchemaConfigEditor()
    {
        init();
    }
//BEGIN AUTOMATICALLY INSERTED CODE: DO NOT MODIFY

// BEGIN TYPE
  public static final Type TYPE = Sys.loadType(BSchemaConfigEditor.class);
  public Type getType() { return TYPE;}
// END TYPE


//END AUTOMATICALLY INSERTED CODE


}
