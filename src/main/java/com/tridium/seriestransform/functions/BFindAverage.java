/*
 * Averages one numeric field across the records of every series named by the input fields, then
 * writes the result into the output record. applyFunction hands each record and the running value
 * to the inherited sumValues, keeping and counting only results that are neither null nor NaN.
 * divideValues then splits the kept value by that count. The running value and count are local, so
 * calls share no state beyond the static name and description.
 */
package com.tridium.seriestransform.functions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComplex;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFloat;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * BFindAverage is a BSumSeries with an additional step of dividing
 * the sum by the number of records.
 *
 */
public class BFindAverage
    extends BSumSeries {


  public static final Type TYPE = Sys.loadType(BFindAverage.class);


  public Type getType() { return TYPE; }


  /**
   * The lexicon is looked up through BTransformFunction rather than this class, and both strings
   * below are read from it once when the class loads.
   */
  protected static final Lexicon lex = Lexicon.make(BTransformFunction.class);
  /**
   * The name that appears in the graph for this function.
   */
  private static final String FUNCTION_NAME = lex.getText("functions.name.findAverage");
  /**
   * The description for this function.
   */
  private static final String FUNCTION_DESC = lex.getText("functions.desc.findAverage");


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
   * Sums the input field values of all records and writes their average
   * to the output field of the output record.
   */

  public void applyFunction(Map seriesMap, String[] inputFields, Property outputField, BComplex outputRecord)
      throws TransformException
  {
    BNumber currentValue = null;

    // Each record is summed in this output unit, so the final value and the average are in the
    // output field's unit.
    BUnit outputField_outputUnit = getUnits(outputField);

    // Only kept results are counted. For example, if the kept value ends at 12 after two counted
    // records, the average is 12 / 2 = 6.
    int totalNumberOfSamples = 0;
    for(int i=0; i<inputFields.length; i++)
    {
      String inputField = inputFields[i];

      String seriesName = getSeriesName(inputField);
      List records = getSeriesRecords(seriesMap, seriesName);

      for(Iterator it = records.iterator(); it.hasNext();)
      {
        BComplex inputRecord = (BComplex) it.next();

        Property inputField_property = inputRecord.getProperty(getFieldName(inputField));
        BNumber tempValue = sumValues(currentValue, inputRecord, inputField_property, outputField_outputUnit);
        // A null or NaN result leaves both the running value and the count as they were, so a bad
        // reading neither spoils the total nor enlarges the divisor.
        if(tempValue != null && !tempValue.equals(BDouble.NaN))
        {
          currentValue = tempValue;
          totalNumberOfSamples++;
        }
      }
    }

    // With no counted samples the output is NaN, which also keeps the code from dividing by zero.
    BNumber average = BDouble.NaN;
    if(totalNumberOfSamples != 0)
      average = divideValues(currentValue, BInteger.make(totalNumberOfSamples));

    setRecordValue(outputRecord, outputField, average);
  }

  /**
   * Returns NaN if either argument is null or NaN. Otherwise it divides in the type of
   * currentValue, so BLong and BInteger totals use integer division and truncate (7 / 2 gives 3).
   * BDouble, BFloat and any other number type keep the fraction.
   */
  protected BNumber divideValues(BNumber currentValue, BNumber numberOfSamples)
  {
    if(currentValue == null || numberOfSamples == null || Double.isNaN(currentValue.getNumeric()) || Double.isNaN(numberOfSamples.getNumeric()))
      return BDouble.NaN;

    if(currentValue instanceof BDouble)
      return BDouble.make(currentValue.getDouble() / numberOfSamples.getDouble());
    if(currentValue instanceof BFloat)
      return BFloat.make(currentValue.getFloat() / numberOfSamples.getFloat());
    if(currentValue instanceof BLong)
      return BLong.make(currentValue.getLong() / numberOfSamples.getLong());
    if(currentValue instanceof BInteger)
      return BInteger.make(currentValue.getInt() / numberOfSamples.getInt());

    return BDouble.make(currentValue.getDouble() / numberOfSamples.getDouble());
  }



}
