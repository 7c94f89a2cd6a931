package com.tridium.seriestransform.rollup;

import com.tridium.collection.BGenericTable;
import com.tridium.seriestransform.functions.BFunctionMapping;
import com.tridium.seriestransform.functions.FunctionCursor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.baja.collection.BITable;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BMonth;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.util.IFilter;

/** Implements "roll up" series functionality to create a
 *  new series based on an aggregate of an existing series
 *  over a given time interval.  The new series will contain
 *  a fixed sample rate equal to the aggregation period. Input
 *  records are ordered by the time stamp column in
 *  ascending sequence.
 */
public class RollupCursor extends FunctionCursor 
{
//////////////////////////////////////////////////////////////////////////
// Constructors
//////////////////////////////////////////////////////////////////////////

    /** @param  schema  BSeriesSchema
     *  @param  records An array of data records
     *  @param  seriesName  The name of the aggregate series
     *  @param  interval    The interval period
     *  @param  functions   The series functions to apply to create
     *                      the aggregate series
     */
    public RollupCursor(BSeriesSchema schema, BComponent[] records,
      String seriesName, BRollupInterval interval, BFunctionMapping[] functions)
    {
        // Wraps the record array in a table so the array and table constructors share one path.
        this(schema, new BGenericTable(records), seriesName, interval, functions);
    }
    
    /** 
     * @param schema
     * @param table
     * @param seriesName
     * @param interval
     * @param functions
     */
    public RollupCursor(BSeriesSchema schema, BITable table,
      String seriesName, BRollupInterval interval, BFunctionMapping[] functions)
    {
        // A null filter means every input record is accepted into its interval.
        this(schema, table, seriesName, interval, functions, null);
    }
    
    /** 
     * @param schema
     * @param table
     * @param seriesName
     * @param interval
     * @param functions
     * @param filter
     */
    public RollupCursor(BSeriesSchema schema, BITable table,
      String seriesName, BRollupInterval interval,
      BFunctionMapping[] functions, IFilter filter)
    {
        // The key field names the timestamp column that next and getIntervalSeries read as a
        // BAbsTime on each record.
        super(schema.getKeyField());
        
        // create the series data collections
        initCollections();
        
        // save the series name
        this.seriesName = seriesName;
        
        // save the interval
        this.interval = interval;
        
        // save the aggregate functions
        this.functions = functions;
        
        // save the filter
        this.filter = filter;
        
        // create cursor for the series input data
        innerCursor = table.cursor();
        
        // initialize the fixed time stamp period
        initTimes(table.toTable());
        
        // create the template for the record
        record = createTemplateRecord(schema);
    }

/**
 * Init the fixed time stamp period
 *
 * @param table BITable
 */
protected void initTimes(BITable table)
{
  // Called from the constructor after interval is stored, so this check sees the caller's
  // interval. A null interval, or one shorter than 1000 ms (one second), makes construction throw.
  super.initTimes(table);
  this.intervalDefined = false;

  // check if an interval period has been defined
  if ((this.interval != null) && 
    (this.interval.getTime().getMillis() >= 1000))
    this.intervalDefined = true;
    
  if(!this.intervalDefined)
    throw new BajaRuntimeException("Rollup Cursor: interval not defined.");
}
//////////////////////////////////////////////////////////////////////////
// Cursor Overrides
//////////////////////////////////////////////////////////////////////////

	/**
    If the cursor contains another record, makes it available
    through `get` and return `true`; otherwise, return `false`.
    
    @return true if there is another record else false
	*/
  public boolean next()
  {
    // The list and the record are reused on every call, so a caller must copy the result of get
    // before calling next again.
    this.seriesRecords.clear();
    String keyField = getKeyField();
    
    // clear the data record
    clearRecord(this.record);
    
    // last record of current interval is stored between "nexts"
    if (prevRecord != null)
    {
      // prevRecord is the first record at or past the end of the last returned interval. If it
      // lies beyond the new interval as well, the interval is rebased on it, so empty periods are
      // skipped rather than returned empty.
      BAbsTime timestamp = (BAbsTime)prevRecord.get(keyField);

      /*
        this architecture requires that next can be called as little as
        ONE record at a time
      */

      // check if past current interval period
      if (!timestamp.isBefore(this.intervalEndTime))
        // init baseline timestamp for the interval
        initInterval(timestamp);

      // add the record
      if (((timestamp.isAfter(this.prevIntervalEndTime)) ||
        (timestamp.equals(this.prevIntervalEndTime))) &&
        ((this.filter == null) ||
        ((this.filter != null) && this.filter.accept(prevRecord))))
        this.seriesRecords.add(prevRecord);
        
      // Cleared so the held record is counted only once.
      prevRecord = null;
    }
    
    // get all the data that falls within the current interval
    getIntervalSeries(this.seriesRecords);
    
    // write the trace log if trace is on
    if (log.isTraceOn())
      traceSeriesData(this.seriesRecords);

    // any data?
    if (this.seriesRecords.isEmpty())
      return false;

    // build a map of the interval data to pass to the functions
    this.rollupMap.clear();
    // The functions receive a map from the series name to this interval's records.
    this.rollupMap.put(this.seriesName, this.seriesRecords);

    // now aggregate the series
    try
    { applySeriesFunction(this.rollupMap, this.record, false); }
    catch(TransformException te)
    { throw new BajaRuntimeException(te.getMessage(), te.getCause()); }
    
    // set the timestamp to the start of the interval
    this.record.set(keyField, this.intervalStartTime) ;
        
    // save the end of the interval period
    this.prevIntervalEndTime = BAbsTime.make(this.intervalEndTime.getMillis(),
      this.intervalEndTime.getTimeZone());
      
    // now update the interval period
    updateIntervalPeriod();

    // The record is stamped with the start of the interval just aggregated, while
    // intervalStartTime and intervalEndTime already point at the following period.
    return true;
  } // next
  
  /**
    Returns the record that the cursor is currently pointing to.

    @return the current aggregate record
  */
  public BObject get() { return this.record; }
//////////////////////////////////////////////////////////////////////////
// Utility methods
//////////////////////////////////////////////////////////////////////////

  /**
   * Initialize the current interval
   * @param timestamp BAbsTime
   */
  private final void initInterval(BAbsTime timestamp)
  {
    // Only CUSTOM uses the interval's own time. The fixed cases use set steps, and DAILY, MONTHLY
    // and YEARLY step by calendar, so their length varies. For example, fifteen minutes from a
    // 10:45 start ends at 11:00. An ordinal matching no case leaves intervalEndTime unchanged.
    int intervalIndex;

    // set the baseline time
    this.intervalStartTime = makeBaselineTimestamp(timestamp);

    // set the interval end time
    BRelTime time = this.interval.getTime();
    intervalIndex = this.interval.getDesc().getOrdinal();
    switch(intervalIndex)
    {
      case BRollupIntervalEnum.CUSTOM: // relative time period

        this.intervalEndTime =
          this.intervalStartTime.add(time);
        break;

      case BRollupIntervalEnum.FIVE_MIN:

        this.intervalEndTime =
          this.intervalStartTime.add(BRelTime.makeMinutes(5));
        break;

      case BRollupIntervalEnum.FIFTEEN_MIN:

        this.intervalEndTime =
          this.intervalStartTime.add(BRelTime.makeMinutes(15));
        break;

      case BRollupIntervalEnum.THIRTY_MIN:

        this.intervalEndTime =
          this.intervalStartTime.add(BRelTime.makeMinutes(30));
        break;

      case BRollupIntervalEnum.HOURLY:

        this.intervalEndTime =
          this.intervalStartTime.add(BRelTime.HOUR);
        break;

      case BRollupIntervalEnum.DAILY:

        this.intervalEndTime =
          this.intervalStartTime.nextDay();
          break;

      case BRollupIntervalEnum.MONTHLY:

        this.intervalEndTime =
          this.intervalStartTime.nextMonth();
        break;

      case BRollupIntervalEnum.YEARLY:

        this.intervalEndTime =
          this.intervalStartTime.nextYear();
        break;
    } // switch statement
  }

  /**
   * Create a baseline timestamp for the current record
   */
  private final BAbsTime makeBaselineTimestamp(BAbsTime timestamp)
  {
    // Truncates the timestamp to the start of its interval, testing in this order: yearly,
    // monthly, daily or a day component, hourly or an hour component, minute intervals, seconds,
    // then milliseconds. For example, 10:47:30 with fifteen minutes gives 10:45:00.000.
    BAbsTime ret = null;

    // get the interval properties
    BRelTime intervalPeriod = this.interval.getTime();
    BRollupIntervalEnum intervalDesc = this.interval.getDesc();

    // if yearly, it is the first day of the year
    if (intervalDesc == BRollupIntervalEnum.yearly)
      ret = BAbsTime.make(timestamp.getYear(), BMonth.january, 1, 0, 0, 0, 0, timestamp.getTimeZone());
    
    // if monthly, it is the first day of the month
    else if (intervalDesc == BRollupIntervalEnum.monthly)
      ret = BAbsTime.make(timestamp.getYear(), timestamp.getMonth(), 1, 0, 0, 0, 0, timestamp.getTimeZone());
    
    // if daily, it is midnight on the same day
    else if (
      (intervalDesc == BRollupIntervalEnum.daily) ||
      (intervalPeriod.getDays() > 0))
      ret = BAbsTime.make(timestamp.getYear(), timestamp.getMonth(),
        timestamp.getDay(), 0, 0, 0, 0, timestamp.getTimeZone());
        
    // if hourly, it is the top of the hour
    else if (
      (intervalDesc == BRollupIntervalEnum.hourly) ||
      (intervalPeriod.getHours() > 0))
      ret = BAbsTime.make(timestamp.getYear(), timestamp.getMonth(),
        timestamp.getDay(), timestamp.getHour(), 0, 0, 0, timestamp.getTimeZone());

    // for minute intervals
    else if (
      (intervalDesc == BRollupIntervalEnum.thirtyMin) || 
      (intervalDesc == BRollupIntervalEnum.fifteenMin) ||
      (intervalDesc == BRollupIntervalEnum.fiveMin) ||
      (intervalPeriod.getMinutes() > 0))
    {
      // A custom minute period is aligned within the hour. For example, 7 minutes at 10:47 gives
      // 47 / 7 = 6, so the interval starts at 10:42.
      int minute;
      
      // get the minute
      if (intervalDesc == BRollupIntervalEnum.thirtyMin)
        minute = getBaseQuantum(timestamp.getMinute(), 30);
      else if (intervalDesc == BRollupIntervalEnum.fifteenMin)
        minute = getBaseQuantum(timestamp.getMinute(), 15);
      else if (intervalDesc == BRollupIntervalEnum.fiveMin)
        minute = getBaseQuantum(timestamp.getMinute(), 5);
      else
        minute = getBaseQuantum(timestamp.getMinute(),
          intervalPeriod.getMinutes());
        
      ret = BAbsTime.make(timestamp.getYear(), timestamp.getMonth(),
        timestamp.getDay(), timestamp.getHour(), minute, 0, 0, timestamp.getTimeZone());
    }
    
    // for second intervals
    else if (intervalPeriod.getSeconds() > 0)
    {
      // For example, 15 seconds at second 37 gives 30.
      int second = getBaseQuantum(timestamp.getSecond(),
        intervalPeriod.getSeconds());
        
      ret = BAbsTime.make(timestamp.getYear(), timestamp.getMonth(),
        timestamp.getDay(), timestamp.getHour(), timestamp.getMinute(), second, 0, timestamp.getTimeZone());
    }
    else if (intervalPeriod.getMillis() > 0)
    {
      // Keeps the whole second and drops only the milliseconds.
      ret = BAbsTime.make(timestamp.getYear(), timestamp.getMonth(),
        timestamp.getDay(), timestamp.getHour(), timestamp.getMinute(),
        timestamp.getSecond(), 0, timestamp.getTimeZone());
    }
    else
      ret = timestamp;

    return ret;
  }

  /**
   * Utility method to return the baseline quantum for a particular
   * interval
   * @param value int
   * @param quantum int
   */
  private final int getBaseQuantum(int value, int quantum)
  {
    // Floors value to a multiple of quantum, so 47 with 15 gives 45. A zero quantum returns 0
    // instead of dividing by zero.
    if ((quantum == 0) || (value == 0))
      return 0;
    else
      return ((value / quantum) * quantum);
  }

  /**
   * Update interval period
   */
  private final void updateIntervalPeriod()
  {
    // Moves both ends forward by one step, so the next interval starts exactly where the last one
    // ended.
    int intervalIndex;

    intervalIndex = interval.getDesc().getOrdinal();
    switch(intervalIndex)
    {
      case BRollupIntervalEnum.CUSTOM: // relative time period
      {
        BRelTime time = interval.getTime();
        this.intervalStartTime = this.intervalStartTime.add(time);
        this.intervalEndTime = this.intervalEndTime.add(time);
        break;
      }

      case BRollupIntervalEnum.FIVE_MIN:

        this.intervalStartTime = this.intervalStartTime.add(FIVE_MIN);
        this.intervalEndTime = this.intervalEndTime.add(FIVE_MIN);
        break;

      case BRollupIntervalEnum.FIFTEEN_MIN:

        this.intervalStartTime = this.intervalStartTime.add(FIFTEEN_MIN);
        this.intervalEndTime = this.intervalEndTime.add(FIFTEEN_MIN);
        break;

      case BRollupIntervalEnum.THIRTY_MIN:

        this.intervalStartTime = this.intervalStartTime.add(THIRTY_MIN);
        this.intervalEndTime = this.intervalEndTime.add(THIRTY_MIN);
        break;

      case BRollupIntervalEnum.HOURLY:

        this.intervalStartTime = this.intervalStartTime.add(BRelTime.HOUR);
        this.intervalEndTime = this.intervalEndTime.add(BRelTime.HOUR);
        break;

      case BRollupIntervalEnum.DAILY:
        
        this.intervalStartTime = this.intervalStartTime.nextDay();
        this.intervalEndTime = this.intervalEndTime.nextDay();
        break;

      case BRollupIntervalEnum.MONTHLY:

        this.intervalStartTime = this.intervalStartTime.nextMonth();
        this.intervalEndTime = this.intervalEndTime.nextMonth();
        break;

      case BRollupIntervalEnum.YEARLY:

        this.intervalStartTime = this.intervalStartTime.nextYear();
        this.intervalEndTime = this.intervalEndTime.nextYear();
        break;
    } // switch statement
  }
  
  /** Get the inner cursor records that fall within the
   *  current interval
   * 
   * @param list List containing input data records
   */
  private final void getIntervalSeries(List list)
  {
    // Reads until the first record at or past intervalEndTime, then holds it in prevRecord for the
    // next call. Entries that are not BComplex, and records with no timestamp, are skipped.
    // Records are copied so that held or collected records do not share the cursor's current
    // object.
    while(this.innerCursor.next())
    {
      // is this a Baja object?
      if (!(this.innerCursor.get() instanceof BComplex))
        continue;
      
      // get the record object
      BComplex inputRecord = (BComplex)((BComplex)this.innerCursor.get()).newCopy();
        
      // get the key field time stamp
      String keyField = getKeyField();
      // A key field value that is not a BAbsTime fails this cast.
      BAbsTime timestamp = (BAbsTime)inputRecord.get(keyField);
      if (timestamp == null)
        continue;
        
      // is this the first record?
      if ((this.intervalStartTime == null) ||
        (this.intervalStartTime == BAbsTime.DEFAULT))
        // init baseline timestamp for the interval
        initInterval(timestamp);

      /*
        this architecture requires that next can be called as little as
        ONE record at a time
      */

      // nothing of the current interval passed the filter: move to this record's interval
      if (list.isEmpty() && !timestamp.isBefore(this.intervalEndTime))
        initInterval(timestamp);

      // check if past current interval period
      if (timestamp.equals(this.intervalEndTime) ||
        timestamp.isAfter(this.intervalEndTime))
      {
        // A record is only held back here when the list is non-empty, because an empty list
        // rebases the interval first. So next always returns true while a record is held.
        this.prevRecord = inputRecord;

        // no more data for this interval
        break;
      }
      
      // add the record only if it is within the interval period
      else if (timestamp.isBefore(this.intervalEndTime))
      {
        // does it match the filter
        if ((this.filter == null) || 
          ((this.filter != null) && this.filter.accept(inputRecord)))
          list.add(inputRecord);
      }
        
      else
        this.prevRecord = null;
    } // while(this.innerCursor.next())
  }
  
  /**
   * Utility method to trace the series records
   * @param list List
   */
  private final void traceSeriesData(List list)
  {
    // Column labels come from the first record's properties only. The later rows are listed in
    // their own property order.
    log.trace("--- Rollup Cursor ---");
    log.trace("start interval: " + intervalStartTime.encodeToString());
    log.trace("end interval:   " + intervalEndTime.encodeToString());
    log.trace("Record count:   " + list.size());
    log.trace("Record Times:");
    
    String labels = "";
    boolean firstPass = true;
    StringBuffer records = new StringBuffer();
    for(Iterator i = list.iterator(); i.hasNext(); )
    {
      BComplex r = (BComplex)i.next();
      SlotCursor c = r.getProperties();
      String lineBuffer = "";
      while(c.next())
      {
        Property p = c.property();
        BValue value = r.get(p);
        
        if (firstPass)
        {
          if (labels.length() > 0)
            labels += ",";

          labels += p.getName();
        }
        
        if (lineBuffer.length() > 0)
          lineBuffer += ",";

        lineBuffer += value.toString();
      } // while

      // save it
      records.append(lineBuffer + "\n");
      
      // no longer the first pass in while loop
      firstPass = false;
    } // for

    // trace it
    log.trace(labels);
    log.trace(records.toString());
  }

  /**
   * Create the record collections
   */
  private final void initCollections()
  {
    // create a list for the aggregated series
    this.seriesRecords = new LinkedList();
    
    // create a map for the aggregated series
    this.rollupMap = new Hashtable();
  }
//////////////////////////////////////////////////////////////////////////
// Private Attributes
//////////////////////////////////////////////////////////////////////////

  private BComponent   record;            // Data record template
  /**
   * Null when no record is held between calls.
   */
  protected BComplex   prevRecord;        // last record of previous interval
  /**
   * Set before any record is held, because a record is only held after a non-empty interval has
   * been returned.
   */
  private BAbsTime     prevIntervalEndTime;// previous interval end time
  private String       seriesName;        // aggregate series name
  private BRollupInterval interval;       // the aggregate interval
  private Cursor       innerCursor;       // input data cursor
  private List         seriesRecords;     // list of data for the interval series
  private Map          rollupMap;         // map used to apply functions
}
