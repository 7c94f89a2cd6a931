/*
 * Turns each input series into one rollup table that pairs it with this node's interval and
 * function mappings. Before building any table, doResolve rejects a custom interval whose time
 * equals BRelTime.DEFAULT by marking the node faulted and throwing. When the node starts, its
 * function map is pruned to cumulative functions only, which matches allowNonCumulative returning
 * false.
 */
package com.tridium.seriestransform.rollup;

import com.tridium.seriestransform.aggregate.BAggregateNode;
import com.tridium.seriestransform.functions.BFunctionMap;
import com.tridium.seriestransform.functions.BFunctionMapping;

import java.util.LinkedList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BRollupNode returns a single summary of the inputs of type BTransformFunction per interval
 */
public class BRollupNode
  extends BAggregateNode
{
  public BRollupInterval getInterval() { return (BRollupInterval)get(interval); }
  public void setInterval(BRollupInterval v) { set(interval,v,null); }
  
  public static final Property interval = newProperty(0, new BRollupInterval(), null);
  
  public boolean allowNonCumulative() { return false; }

  protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] inputs, GraphNodeParams params, BOrd relativeTo)
      throws TransformException
  {
    // The mappings are resolved once and the same array is shared by every table built below.
    BFunctionMapping[] fnMaps = getFunctionMappings(getFunctionMap());

    BRollupInterval rInterval = getInterval();
    
    BRollupIntervalEnum desc = rInterval.getDesc();
    
    BRelTime time = rInterval.getTime();
    
    // check validity
    if ((desc == BRollupIntervalEnum.custom) && (time == BRelTime.DEFAULT))
    {
      // The node is marked faulted before the throw, so the fault stays visible after the
      // exception leaves doResolve.
      markFault(ERR_INVALID_TIME);
      throw new BajaRuntimeException(ERR_INVALID_TIME);
    }
    
    List tables = new LinkedList();
    
    for(int i = 0; i < inputs.length; i++)
    {
      BSeriesTransformTable table = inputs[i];

      // Each table takes the node's name as its series name and this node's schema. An empty input
      // array yields an empty result array.
      tables.add(new BRollupTable(getName(), doGetSchema(), rInterval, table, fnMaps));
    }

    return (BSeriesTransformTable[])tables.toArray(new BSeriesTransformTable[0]);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE;

  public BIcon getIcon()
  {
    return BIcon.make(BOrd.make(lex.getText("rollup.icon")));
  }

  /**
   * Pruning runs at start, so a non-cumulative mapping added later stays until the next start.
   */
  public void started()
      throws Exception
  {
    checkFunctionMap();
  }  

  // Ensure the function map contains only cumulative functions
  private final void checkFunctionMap()
  {
    BFunctionMap funcMap = getFunctionMap();
    // The loop walks the array returned here, so removing mappings from the map during the loop
    // does not shift the remaining entries.
    Object[] mappings = funcMap.getChildren(BFunctionMapping.class);
    for(int i = 0; i < mappings.length; i++)
    {
      BFunctionMapping mapping = (BFunctionMapping)mappings[i];
      BTransformFunction fn = BTransformFunction.getFunction(mapping.getFunctionTypeSpec());
      if (!fn.isCumulative()) funcMap.remove(mapping);
    }
  }

  private static final Lexicon lex;
  private static final String ERR_INVALID_TIME;
  static 
  {
    TYPE = Sys.loadType(BRollupNode.class);
    lex = Lexicon.make(BRollupNode.class);
    ERR_INVALID_TIME = lex.getText("rollup.error.invalidinterval");
  }
}
