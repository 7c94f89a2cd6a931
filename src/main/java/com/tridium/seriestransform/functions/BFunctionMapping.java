/*
 * Persists one output mapping as four properties: a vector of input field strings, the output
 * field name, the type spec of the transform function and the output facets. The setters write
 * these with a null context, and the getters read them back. getArgumentFields turns the input
 * vector into a plain string array, in property order. equivalent compares two mappings by output
 * name, function type and that ordered argument list.
 */
package com.tridium.seriestransform.functions;

import java.util.LinkedList;
import java.util.List;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BVector;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * This is the meta-data class used to persist the information
 * encapsulated in a mapping between an output value and a transformation function.
 */
public class BFunctionMapping extends BComponent
{

////////////////////////////////////////////////////////////////
// InputFields
////////////////////////////////////////////////////////////////

  public BVector getInputFields() { return (BVector)get(inputFields); }
  public void setInputFields(BVector value) { set(inputFields, value, null); }

  
////////////////////////////////////////////////////////////////
// Output Field
////////////////////////////////////////////////////////////////
  
  public String getOutputField() { return getString(outputField); }
  public void setOutputField(String value) { setString(outputField, value, null); }

////////////////////////////////////////////////////////////////
// Function Type Spec
////////////////////////////////////////////////////////////////
  
  /**
   * Access the pointer to the function 
   */
  public BTypeSpec getFunctionTypeSpec() { return (BTypeSpec)get(functionTypeSpec); }
  public void setFunctionTypeSpec(BTypeSpec value) { set(functionTypeSpec, value, null); }

////////////////////////////////////////////////////////////////
// Facets
////////////////////////////////////////////////////////////////
  
  /**
   * Access the facets
   */
  public BFacets getFacets()
  {
    return (BFacets)get(facets);
  }


  public void setFacets(BFacets value)
  {
    set(facets, value, null);
  }
  



////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }

  /**
   * Returns the output field name.
   */
  public String toString(Context cx)
  {
    // The output field name doubles as the display text, so table and dialog labels show the
    // mapped output name.
    return getOutputField();
  }
  
  /**
   * Facets are never compared, so two mappings that differ only in their units facet count as
   * equivalent.
   */
  public synchronized boolean equivalent(Object obj)
  {
    boolean same = false;
    BFunctionMapping otherFunction;
    if (obj instanceof BFunctionMapping)
    {
      otherFunction = (BFunctionMapping)obj;
      // first compare the output field and function type
      String otherOutNm = otherFunction.getOutputField();
      String outNm = this.getOutputField();
      BTypeSpec otherType = otherFunction.getFunctionTypeSpec();
      BTypeSpec type = this.getFunctionTypeSpec();
      // Both the output name and the function type spec must match before the argument lists are
      // scanned; any mismatch leaves same false.
      boolean check = otherOutNm.equals(outNm) && otherType.equals(type);
      if (check)
      {
        
        // take the strings apart
        // and scan for equivalnece
        String[] these, those;
        these = otherFunction.getArgumentFields();
        those = this.getArgumentFields();
        // Lists of different lengths fail without scanning, e.g. ["n.a","n.b"] against ["n.a"].
        // Equal lengths start as true, so two empty lists are equivalent.
        if (those.length == these.length)
        {
          same = true;
          int i = 0;
          // Order matters: ["n.a","n.b"] and ["n.b","n.a"] differ. The loop stops at the first
          // unequal pair, and i++ inside the index moves the counter on.
          while (same && i < those.length)
          {
            same = those[i].equals(these[i++]);
          }
        }
      }
    }
    return same;
  }
  
  /**
   * Utility method that returns the 
   * argument field as a string array
   */
  public String[] getArgumentFields()
  {
    BVector inputs = getInputFields();
    inputs.lease();
    List strings = new LinkedList();
    // Only dynamic properties are read, and any value that is not a BString is skipped. An empty
    // vector yields an empty array, not null.
    Property[] p = inputs.getDynamicPropertiesArray();
    
    for (int i = 0; i < p.length; i++)
    {
      BValue value = inputs.get(p[i]);
      if (value instanceof BString)
      {
        strings.add(value.toString());
      }
    }
    return (String[])strings.toArray(new String[0]);
  }
  

  /**
   * New mappings start with an empty input vector, output name "out", the FindAverage function
   * type and default facets.
   */
  public static final Property inputFields = newProperty(0, new BVector(), null);
  public static final Property outputField = newProperty(0, "out", null);
  public static final Property functionTypeSpec = newProperty(0, BTypeSpec.make("seriesTransform:FindAverage"), null);
  public static final Property facets = newProperty(0, BFacets.DEFAULT, null);

  public static final Type TYPE = Sys.loadType(BFunctionMapping.class);
}
