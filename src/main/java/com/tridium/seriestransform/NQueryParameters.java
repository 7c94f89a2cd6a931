/*
 * Maps SlotPath keys to BValue parameter values in a Hashtable.
 * BTransformQuery.decodeQueryParameters fills it with one entry for each parsed parameter. Lookups
 * depend on SlotPath equality, so a path must match a stored key to be found.
 */
package com.tridium.seriestransform;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.baja.naming.SlotPath;
import javax.baja.seriestransform.graph.QueryParams;
import javax.baja.sys.BValue;

public class NQueryParameters
  implements QueryParams    
{

  public int size()
  {
    return args.size();
  }

  public boolean isEmpty()
  {
    return args.isEmpty();
  }

  public boolean containsSlotPath(SlotPath path)
  {
    return args.containsKey(path);
  }
  
  public SlotPath[] getSlotPaths()
  {
   Set keySet = args.keySet();
    // Hashtable gives no defined key order, so the paths come back in no particular order.
    return (SlotPath[])keySet.toArray(new SlotPath[0]);
  }

  public void put(SlotPath sp, BValue value)
  {
    args.put(sp, value);
  }

  public BValue get(SlotPath sp)
  {
    return (BValue)args.get(sp);
  }
  
  
  


  private Map args;
  

  

////////////////////////////////////////////////////////////////
//Constructor
////////////////////////////////////////////////////////////////

  public NQueryParameters()
  {
    initFields();  
  }
  
  private void initFields()
  {
    args = new Hashtable();    
  }



}
