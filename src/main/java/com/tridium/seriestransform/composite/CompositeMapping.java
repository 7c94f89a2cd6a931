/*
 * Pairs one source table with the output-to-input field names taken from it.
 * BCompositeNode.doResolve fills one per series, and CompositeCursor reads the table and map to
 * copy values into output rows.
 */
package com.tridium.seriestransform.composite;

import java.util.Hashtable;
import java.util.Map;

import javax.baja.seriestransform.BSeriesTransformTable;

public class CompositeMapping
{
    ///////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////
    public void addPropertyMapping(String src, String dest)
    {
        // Keyed by output field, so mapping two inputs to the same output keeps only the later
        // input. The default Hashtable throws NullPointerException on a null name.
        propMapping.put(dest, src);
    }

    public BSeriesTransformTable getTable()
    {
        return table;
    }

    public Map getPropertyMappings()
    {
        // Returns the live map rather than a copy, so later additions are seen by anyone holding
        // it.
        return propMapping;
    }

    ///////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////
    public CompositeMapping(BSeriesTransformTable tab)
    {
        this(tab, new Hashtable());
    }
    public CompositeMapping(BSeriesTransformTable tab, Map propMap)
    {
        table = tab;
        propMapping = propMap;
    }
    
    ///////////////////////////////////////////////////////////////////
    // Privates
    ///////////////////////////////////////////////////////////////////
    private BSeriesTransformTable table;
    private Map propMapping;

}
