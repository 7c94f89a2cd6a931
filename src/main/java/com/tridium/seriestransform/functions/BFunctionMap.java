package com.tridium.seriestransform.functions;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

/**
 * This is the function map for the transform.
 *
 */
public class BFunctionMap
  extends BComponent
{



  public static final Type TYPE = Sys.loadType(BFunctionMap.class);


  public Type getType() { return TYPE; }


  public BFunctionMap()
  {
  }


  /**
   * You must have a transform function node parent to be legal.
   */
  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BITransformFunctionNode;
  }

  private static final Lexicon lex = Lexicon.make(BFunctionMap.class);

  /**
   * Verify that the function of any BFunctionMapping being added
   * is allowed by the parent.
   */
  public void checkAdd(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    // Only BFunctionMapping values are checked; any other child is accepted as is.
    if(value instanceof BFunctionMapping)
    {
      //check to see whether or not the value can legally have
      // this function map
      BTypeSpec functionSpec = ((BFunctionMapping)value).getFunctionTypeSpec();

      // The parent is null before the map is attached to a node, and then the cumulative check
      // below is skipped.
      BITransformFunctionNode parent = (BITransformFunctionNode) getParent();

      BTransformFunction func = BTransformFunction.getFunction(functionSpec);

      // Adding a non-cumulative function under a parent that disallows non-cumulative functions
      // throws, which stops the add.
      if(parent != null && !parent.allowNonCumulative() && !func.isCumulative())
      {
        String excString = lex.getText("functionNode.functionParentException", new Object[] { functionSpec.getTypeName(), parent.getType().getTypeName() });
        throw new BajaRuntimeException(excString);

      }
    }
  }


  /*
  * Compare the output fields and functions to determine if they are equivalent.
  * @param obj Object to compare with.
  * @return True if they are equivalent.
  */
  public synchronized boolean equivalent(Object obj)
  {
    boolean ret = false;

    if (obj instanceof BFunctionMap)
    {
      // Only BFunctionMapping children take part in the comparison.
      Object[] mappings1 = ((BFunctionMap)obj).getChildren(BFunctionMapping.class);
      Object[] mappings2 = getChildren(BFunctionMapping.class);

      // Mappings are keyed by output field, so child order does not matter. Two mappings with the
      // same output field collapse to the last one.
      Map function1Map = new Hashtable();
      Map function2Map = new Hashtable();

      // A different number of mappings makes the maps not equivalent.
      if (mappings1.length == mappings2.length)
      {

        for (int j = 0; j < mappings1.length; j++)
        {
          BFunctionMapping mapping = (BFunctionMapping)mappings1[j];
          function1Map.put(mapping.getOutputField(), mapping);

          mapping = (BFunctionMapping)mappings2[j];
          function2Map.put(mapping.getOutputField(), mapping);
        }

        Set set1 = function1Map.keySet();
        Set set2 = function2Map.keySet();

        // Both maps must cover exactly the same output fields before the mappings are compared one
        // by one.
        ret = set1.equals(set2);
        if (ret)
          for (Iterator i = set1.iterator(); i.hasNext();)
          {
            String key = (String)i.next();
            // Stops at the first output field whose mappings are not equivalent.
            ret = ((BFunctionMapping)function1Map.get(key)).equivalent((BFunctionMapping)function2Map.get(key));
            if (!ret)
              break;
          }
      }
    }

    return ret;
  }
}
