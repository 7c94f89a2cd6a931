/*
 * A component whose BCompositeMapping children hold a composite node's source-to-output field
 * mappings, with an order-independent comparison that tells whether an edit changed anything.
 */
package com.tridium.seriestransform.composite;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCompositeMap extends BComponent
{
  public static final Type TYPE = Sys.loadType(BCompositeMap.class);
  public Type getType() { return TYPE; }
  
  /**
   * Compare this map with another map and return true if both maps have the same mappings
   * (source field to output field) with the same facets.
   */
  public synchronized boolean equivalent(Object other)
  {
    boolean result = false;
    if (other instanceof BCompositeMap)
    {
      BCompositeMap otherMap = (BCompositeMap) other;
      Object[] otherMappings = otherMap.getChildren(BCompositeMapping.class);
      Object[] mappings = getChildren(BCompositeMapping.class);
      // Each side is keyed by its mappings' debug strings, so pairs are matched by content rather
      // than position; the two counts must agree first.
      Map fromMap = new Hashtable();
      Map toMap = new Hashtable();
      if (otherMappings.length == mappings.length)
      {
        for (int i = 0; i < otherMappings.length; i++)
        {
          BCompositeMapping fromMapping = (BCompositeMapping) otherMappings[i];
          fromMap.put(fromMapping.toDebugString(), fromMapping);
          
          BCompositeMapping toMapping = (BCompositeMapping) mappings[i];
          toMap.put(toMapping.toDebugString(), toMapping);
        }
        
        Set fromNames = fromMap.keySet();
        Set toNames = toMap.keySet();
        // Equal key sets still require each matched pair to pass the mapping's own equivalent
        // check, and the first failing pair makes the result false.
        if (fromNames.equals(toNames))
        {
          result = true;
          Iterator it = fromNames.iterator();
          while (it.hasNext())
          {
            String key = (String) it.next();
            BCompositeMapping fromMapping = (BCompositeMapping) fromMap.get(key);
            BCompositeMapping toMapping = (BCompositeMapping) toMap.get(key);
            if (!fromMapping.equivalent(toMapping))
            {
              result = false;
              break;
            }
          }
        }
      }
    }
    return result;
  }
}
