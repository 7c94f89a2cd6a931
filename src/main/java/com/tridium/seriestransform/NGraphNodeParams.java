/*
 * Holds a graph node's arguments as a Hashtable from slot name to BValue, next to the QueryParams
 * given at construction. get(name, default) returns the default only when the name is absent; a
 * name mapped to a value always returns that value. hashCode uses only the arguments, not the
 * query params.
 */
package com.tridium.seriestransform;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.seriestransform.graph.QueryParams;
import javax.baja.sys.BValue;

public class NGraphNodeParams
  implements GraphNodeParams
{

  public int size()
  {
    return args.size();
  }

  public boolean isEmpty()
  {
    return args.isEmpty();
  }

  public boolean containsSlotName(String name)
  {
    return args.containsKey(name);
  }

  public String[] getSlotNames()
  {
    Set keySet = args.keySet();
    return (String[])keySet.toArray(new String[0]);
  }

  public void put(String name, BValue value)
  {
    // Hashtable accepts neither null names nor null values, so either one makes put throw
    // NullPointerException.
    args.put(name, value);
  }

  public BValue get(String name)
  {
    return (BValue)args.get(name);
  }

  public BValue get(String name, BValue defaultValue)
  {
    BValue retVal = defaultValue;
    if (args.containsKey(name))
      retVal = (BValue)args.get(name);

    return retVal;
  }

  public QueryParams getQueryParams()
  {
    return queryParams;
  }

  public int hashCode()
  {
    return args.hashCode();
  }

  private Map args;
  private QueryParams queryParams;

////////////////////////////////////////////////////////////////
//Constructor
////////////////////////////////////////////////////////////////

  public NGraphNodeParams(QueryParams qp)
  {
    initFields(); 
    queryParams = qp;
  }
  
  private void initFields()
  {
    args = new Hashtable();    
  }



}
