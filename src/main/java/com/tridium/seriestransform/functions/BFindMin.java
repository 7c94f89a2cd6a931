/*
 * Finds the smallest numeric value of one field across the records of every series named by the
 * input fields, then writes it into the output record. applyFunction walks each series' records
 * and passes the running minimum to getMinValue. getMinValue converts the record's value into the
 * output field's unit and keeps the smaller of the two. Null or NaN results are ignored, and the
 * output is NaN when nothing was kept.
 */
package com.tridium.seriestransform.functions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * BFindMin finds the smallest value in a given field, for all
 * samples.
 *
 */
public class BFindMin
    extends BTransformFunction {


  public static final Type TYPE = Sys.loadType(BFindMin.class);

  public Type getType() { return TYPE; }

  public Type getReturnType()
  {
    return BNumber.TYPE;
  }

  public Type[] getArgumentTypes()
  {
    return new Type[] { BNumber.TYPE };
  }

  protected static final Lexicon lex = Lexicon.make(BTransformFunction.class);
  /**
   * The name that appears in the graph for this function.
   */
  private static final String FUNCTION_NAME = lex.getText("functions.name.findMin");
  /**
   * The description for this function.
   */
  private static final String FUNCTION_DESC = lex.getText("functions.desc.findMin");

  public String getFunctionName()
  {
    return FUNCTION_NAME;
  }

  public String getFunctionDesc()
  {
    return FUNCTION_DESC;
  }

  ////////////////////////////////////////////////////////////////
  // Algorithm
  ////////////////////////////////////////////////////////////////

  /**
   * Finds the smallest input field value of all records and writes it
   * to the output field of the output record.
   */

  public void applyFunction(Map seriesMap, String[] inputFields, Property outputField, BComplex outputRecord)
      throws TransformException
  {
    BNumber currentValue = null;

    // The output field's unit; every input value is converted into it, so values in different
    // units compare on one scale.
    BUnit outputField_outputUnit = getUnits(outputField);

    for(int i=0; i<inputFields.length; i++)
    {
      String inputField = inputFields[i];

      String seriesName = getSeriesName(inputField);
      List records = getSeriesRecords(seriesMap, seriesName);

      for(Iterator it = records.iterator(); it.hasNext();)
      {
        BComplex inputRecord = (BComplex) it.next();

        Property inputField_property = inputRecord.getProperty(getFieldName(inputField));
        BNumber tempValue = getMinValue(currentValue, inputField_property, outputField_outputUnit, inputRecord);
        // Only non-null, non-NaN results become the new minimum, so a NaN reading never replaces a
        // real one.
        if(tempValue != null && !tempValue.equals(BDouble.NaN))
          currentValue = tempValue;
      }
    }


    // No usable value in any series leaves the minimum null, which is written out as NaN.
    if(currentValue == null)
      currentValue = BDouble.NaN;

    setRecordValue(outputRecord, outputField, currentValue);
  }

  /**
   * The first usable value becomes the minimum. After that a converted value replaces it only if
   * it compares lower: with a minimum of 4, a value of 2 gives 2 and a value of 6 keeps 4.
   */
  private final BNumber getMinValue(BNumber currentValue, Property inputField, BUnit outputUnit, BComplex inputRecord)
  {
    BValue inputValue = inputRecord.get(inputField);
    BFacets facets = inputField.getFacets();

    // NaN is detected by identity with the shared BDouble.NaN instance, here and after conversion.
    if(currentValue == BDouble.NaN)
      return BDouble.NaN;

    try
    {
      BUnit fieldUnits = (BUnit) facets.getFacet(BFacets.UNITS);
      BNumber tempValue = convertToUnits((BNumber) inputValue, fieldUnits, outputUnit);
      if(tempValue == BDouble.NaN)
        return BDouble.NaN;
      if(currentValue == null)
        currentValue = tempValue;
      else
        currentValue = tempValue.compareTo(currentValue) < 0 ? tempValue : currentValue;
    }
    catch(Exception e)
    {
      log.error("Failed to find min value for field " + inputField, e);
    }
    return currentValue;
  }

}
