/*
 * Graph node that shifts the timestamps of its inputs by a relative time held in the shift
 * property. Resolving wraps each input table in a BTimeShiftTable carrying the node's name and
 * schema and the current shift; the shifting happens later as those tables are iterated. The
 * schema is taken from the first upstream source.
 */
package com.tridium.seriestransform.timeshift;

import com.tridium.seriestransform.SeriesColumn;

import java.util.LinkedList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTimeShiftNode
    extends BGraphNode 
{
    protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] inputs, GraphNodeParams parameters, BOrd currentOrd)
    {
        List results = new LinkedList();
        
        for (int i = 0; i < inputs.length; ++i)
        {
            BSeriesTransformTable input = inputs[i];
            // Builds one table per input, in input order, and none for no inputs; the shift is
            // read now, so a later setShift leaves tables already built unchanged.
            results.add(new BTimeShiftTable(getName(), doGetSchema(), getShift(), input));
        }
        
        return (BSeriesTransformTable[])results.toArray(new BSeriesTransformTable[0]);
    }

    public BRelTime getShift() { return (BRelTime)get(shift); }
    public void setShift(BRelTime t) { set(shift, t, null); }
    public static final Property shift = newProperty(0, BRelTime.DEFAULT, null);    

    public BSeriesSchema getSchema()
    {
        BSeriesSchema result = new BSeriesSchema();
        // Fallback used only with no sources: a single timestamp column whose MIN facet is
        // BAbsTime.DEFAULT.
        result.add(SeriesColumn.COL_TIMESTAMP, BAbsTime.TYPE.getTypeSpec(), 0, BFacets.make(BFacets.MIN, BAbsTime.DEFAULT), null );
        BGraphNode[] aInputs = this.getSources();
        if (aInputs.length > 0)
        {
            BGraphNode upstream = aInputs[0];
            upstream.lease();
            result = upstream.doGetSchema();
        }
        return result;
    }

    public void doCheckSchema()
    {
        // Marks the schema ok unconditionally, without comparing it against upstream.
        getTransformInputs().setStatus(BStatus.ok);
        getTransformInputs().setValue("schema");
    }

    public BIcon getIcon()
    { 
        return BIcon.make(BOrd.make(lex.getText("timeshift.icon")));
    }
    
    public Type getType() { return TYPE; }
    static public final Type TYPE = Sys.loadType(BTimeShiftNode.class);
}
