/*
 * Holds one mapping as four properties: the source series name, the field read from that series,
 * the output field it is written to, and the facets given to that output field. BCompositeNode
 * reads these to build its output schema and its per-series field maps, and both text forms print
 * the mapping as series.input -> output.
 */
package com.tridium.seriestransform.composite;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 A composite mapping maps one field of a source series
 to an output field.
 */
public class BCompositeMapping extends BStruct
{   
    public static final Property inputField = newProperty(0,"",null);

    public String getInputField() { return getString(inputField); }

    public void setInputField(String v) { setString(inputField,v,null); }

    public static final Property srcSeries = newProperty(0,"",null);

    public String getSrcSeries() { return getString(srcSeries); }

    public void setSrcSeries(String v) { setString(srcSeries,v,null); }

    public static final Property outputField = newProperty(0,"",null);

    public String getOutputField() { return getString(outputField); }

    public void setOutputField(String v) { setString(outputField,v,null); }
    
    /**
     * Defaults to BFacets.DEFAULT; BCompositeNode.getSchema compares these facets with any field
     * already added under the same output name.
     */
    public static final Property fieldFacets = newProperty(0,BFacets.DEFAULT,null);

    public BFacets getFieldFacets() { return (BFacets)get(fieldFacets); }

    public void setFieldFacets(BFacets v) { set(fieldFacets,v,null); }    

    public static final Type TYPE = Sys.loadType(BCompositeMapping.class);

    public Type getType() { return TYPE; }
    
    /**
     * Leaves out the facets, so two mappings that differ only in facets print the same; series
     * meter, input kWh and output energy give meter.kWh -> energy.
     */
    public String toString(Context cx)
    {
        return getSrcSeries() + '.' + getInputField() + " -> " + getOutputField();
    }
    
    public String toDebugString()
    {
        return getSrcSeries() + '.' + getInputField() + " -> " + getOutputField();
    }

    /**
     * Two mappings are equivalent only when all four properties are equal, facets included; an
     * argument that is not a BCompositeMapping, null included, gives false.
     */
    public synchronized boolean equivalent(Object rhs)
    {
        boolean isEqual = false;
        if (rhs instanceof BCompositeMapping)
        {
            BCompositeMapping rhsMapping = (BCompositeMapping)rhs;
            isEqual = rhsMapping.getInputField().equals(getInputField())
                && rhsMapping.getSrcSeries().equals(getSrcSeries())
                && rhsMapping.getOutputField().equals(getOutputField())
                && rhsMapping.getFieldFacets().equals(getFieldFacets());
        }
        return isEqual;
    }
}
