/*
 * Walks the source table's records and returns each usable one as a copy whose key timestamp is
 * replaced by the start of the interval containing it. An auto type, or a custom length under one
 * second, is replaced at construction by the median gap between sample timestamps, and the type
 * becomes custom. next() anchors the first interval at a truncated baseline of the first usable
 * timestamp, then advances or rebuilds the window as later timestamps pass its end. Records must
 * arrive in ascending time order; one earlier than the window start raises an error.
 */
package com.tridium.seriestransform.quantize;

import com.tridium.collection.BGenericTable;
import com.tridium.seriestransform.IntervalSeriesCursor;
import com.tridium.seriestransform.interval.BSeriesInterval;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BMonth;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Cursor;
import javax.baja.util.IFilter;
import javax.baja.util.SortUtil;

/**
 * QuantizationCursor sets the timestamp of each record to the start of the
 * interval it falls in.  When no usable interval is given, the interval is
 * derived from the median spacing of the sample timestamps.
 */
public class QuantizationCursor extends IntervalSeriesCursor
{
  protected void initTimes()
  {
    super.initTimes(timeSeries.toTable());
    // Defined unless the type is auto or a custom length under 1000 ms; for example a custom 500
    // ms interval falls back to the median-gap interval.
    intervalDefined = 
      (intervalType != BSeriesIntervalEnum.auto && 
       !(intervalType == BSeriesIntervalEnum.custom && definedInterval.getMillis() < 1000));

    if (!intervalDefined) makeDefaultInterval();
  }

  public boolean next()
  {

    if (!isNextAvailable) return false;

    // Records that are not complexes, are rejected by the filter, or lack a real timestamp are
    // skipped and the loop reads on.
    while (isNextAvailable = innerCursor.next())
    {
      if (!(innerCursor.get() instanceof BComplex)) continue;
      BComplex in = (BComplex) innerCursor.get(); 
      if (filter != null && !filter.accept(in)) continue;

      BAbsTime thisTimeStamp = (BAbsTime)in.get(keyField);

      if ((thisTimeStamp == null) || (thisTimeStamp.equals(BAbsTime.DEFAULT)))
      {
        continue;
      }

      // The first usable record anchors the interval: its timestamp is truncated per the interval
      // type and becomes the start, and initInterval derives the end.
      if (intervalStartTime == null || intervalStartTime == BAbsTime.DEFAULT)
      {
        initInterval(makeBaselineTimestamp(thisTimeStamp));
      }

      if (intervalCalibrated(thisTimeStamp))
      {
        // The same currentRecord object is overwritten on every successful call, so a caller that
        // keeps the result of get() sees it change on the next call.
        copyRecord(in, currentRecord);
        currentRecord.set(keyField, intervalStartTime);
        return true;
      }
      return false;
    }

    return false; 
  }

  @Override
  public BObject get()
  {
    return currentRecord;
  }

  /**
   * Truncates a timestamp to its interval start, keeping the time zone; the first matching rule
   * wins. Yearly, monthly and daily (or any day count) drop to the start of year, month or day;
   * hourly (or any hour count) to the hour; minute types and custom minutes floor the minute;
   * custom seconds floor the second; a remaining millisecond length clears milliseconds.
   */
  private final BAbsTime makeBaselineTimestamp(BAbsTime thisTimeStamp)
  {
    ///
    /// Make a timestamp based on the designated interval type.
    ///
    if (intervalType == BSeriesIntervalEnum.yearly) 
    {
      return BAbsTime.make(thisTimeStamp.getYear(), BMonth.january, 1, 0, 0, 0, 0, thisTimeStamp.getTimeZone());
    } 
    else if (intervalType == BSeriesIntervalEnum.monthly) 
    {
      return BAbsTime.make(thisTimeStamp.getYear(), thisTimeStamp.getMonth(), 1, 0, 0, 0, 0, thisTimeStamp.getTimeZone());
    } 
    else if ((intervalType == BSeriesIntervalEnum.daily) || (definedInterval.getDays() > 0))
    {
      return BAbsTime.make(thisTimeStamp.getYear(), thisTimeStamp.getMonth(), thisTimeStamp.getDay(), 0, 0, 0, 0, thisTimeStamp.getTimeZone());
    }

    BasicContext bc = null;
    // Only the sub-day cases below get this context, which carries a timeMode facet and is built
    // only for timestamps in daylight time.
    if (thisTimeStamp.inDaylightTime())
    {
      BFacets facets = BFacets.make("timeMode", 3);
      bc = new BasicContext(facets);
    }

    if ((intervalType == BSeriesIntervalEnum.hourly) || (definedInterval.getHours() > 0))
    {
      return BAbsTime.make(thisTimeStamp.getYear(), thisTimeStamp.getMonth(), thisTimeStamp.getDay(),
          thisTimeStamp.getHour(), 0, 0, 0, thisTimeStamp.getTimeZone(), bc);
    } 

    if ((intervalType == BSeriesIntervalEnum.thirtyMin))
    {
      int minute = getBaseQuantum(thisTimeStamp.getMinute(), 30);
      return BAbsTime.make(thisTimeStamp.getYear(), thisTimeStamp.getMonth(), thisTimeStamp.getDay(),
          thisTimeStamp.getHour(), minute, 0, 0, thisTimeStamp.getTimeZone(), bc);
    } 

    if ((intervalType == BSeriesIntervalEnum.fifteenMin))
    {
      // Example: minute 37 floors to getBaseQuantum(37, 15) = 30, so 10:37:12 becomes 10:30:00.
      int minute = getBaseQuantum(thisTimeStamp.getMinute(), 15);
      return BAbsTime.make(thisTimeStamp.getYear(), thisTimeStamp.getMonth(), thisTimeStamp.getDay(),
          thisTimeStamp.getHour(), minute, 0, 0, thisTimeStamp.getTimeZone(), bc);
    } 

    if ((intervalType == BSeriesIntervalEnum.fiveMin))
    {
      int minute = getBaseQuantum(thisTimeStamp.getMinute(), 5);
      return BAbsTime.make(thisTimeStamp.getYear(), thisTimeStamp.getMonth(), thisTimeStamp.getDay(),
          thisTimeStamp.getHour(), minute, 0, 0, thisTimeStamp.getTimeZone(), bc);
    } 

    if (definedInterval.getMinutes() > 0)
    {
      // For a 20 minute custom interval, minute 47 gives (47 / 20) * 20 = 40, so 09:47:05 becomes
      // 09:40:00; the minute grid restarts each hour.
      int minute = getBaseQuantum(thisTimeStamp.getMinute(), definedInterval.getMinutes());
      return BAbsTime.make(thisTimeStamp.getYear(), thisTimeStamp.getMonth(), thisTimeStamp.getDay(),
          thisTimeStamp.getHour(), minute, 0, 0, thisTimeStamp.getTimeZone(), bc);
    }

    if (definedInterval.getSeconds() > 0)
    {
      int second = getBaseQuantum(thisTimeStamp.getSecond(), definedInterval.getSeconds());
      return BAbsTime.make(thisTimeStamp.getYear(), thisTimeStamp.getMonth(), thisTimeStamp.getDay(),
          thisTimeStamp.getHour(), thisTimeStamp.getMinute(), second, 0, 
          thisTimeStamp.getTimeZone(), bc);
    }

    if (definedInterval.getMillis() > 0)
    {
      return BAbsTime.make(thisTimeStamp.getYear(), thisTimeStamp.getMonth(), thisTimeStamp.getDay(),
          thisTimeStamp.getHour(), thisTimeStamp.getMinute(), thisTimeStamp.getSecond(), 0, 
          thisTimeStamp.getTimeZone(), bc);
    }

    // Reached when no type matches and each interval component tested above is zero or less; the
    // timestamp is kept unchanged.
    return thisTimeStamp;
  }

  
  
  
  private final int getBaseQuantum(int intervalRef, int intervalSize)
  {
    // Floors intervalRef to a multiple of intervalSize; a zero size returns 0 rather than dividing
    // by zero.
    if (intervalSize == 0 || intervalRef == 0) return 0;
    return (intervalRef / intervalSize) * intervalSize;
  }
  
  /**
   * Reports whether tstamp falls in the half-open window from intervalStartTime up to but not
   * including intervalEndTime, moving the window forward first when tstamp has passed its end.
   * With only one bound set, just that bound is tested, so while the end is unset any timestamp at
   * or after the start is accepted.
   */
  private final boolean intervalCalibrated(BAbsTime tstamp)
  {
    if (tstamp == null) return false;
    if (intervalStartTime == null && intervalEndTime == null)  return true;
    if (intervalStartTime == null && intervalEndTime != null)  
      return tstamp.isBefore(intervalEndTime);
    if (intervalStartTime != null && intervalEndTime == null)
    {
      return !tstamp.isBefore(intervalStartTime);
    }

    if ((intervalStartTime != null &&
        intervalStartTime.getMillis() <= tstamp.getMillis() && tstamp.isBefore(intervalEndTime)))
    {
      return true;
    }

    if (tstamp.getMillis() >= intervalEndTime.getMillis())
    {
      // Example, 15 minute custom interval, window 10:00 to 10:15: 10:20 is 5 minutes past the
      // end, so the window steps to 10:15 to 10:30 and the record is stamped 10:15; 10:50 is 35
      // minutes past, over one interval, so the window is rebuilt at baseline 10:45 to 11:00. The
      // recursive call below repeats until the window covers tstamp.
      if ((tstamp.getMillis() - intervalEndTime.getMillis()) > definedInterval.getMillis())
      {
        /// Too far ahead of the current time... (need to reset)
        tstamp = makeBaselineTimestamp(tstamp);
        initInterval(tstamp);
      }
      else //not inside, but not too far ahead
      {
        updateIntervalPeriod();
      }
      return intervalCalibrated(tstamp);
    }

    if (tstamp.isBefore(intervalStartTime))
    {    
      // Out-of-order input is logged and aborts iteration; the message is looked up from the
      // lexicon key with the offending timestamp as its argument.
      String err = lex.getText(ERR_UNORDERED_TIMESTAMPS, new Object[] {tstamp});
      log.error(err);
      throw new RuntimeException(err);
    }

    return false;
  }

  protected void initInterval(BAbsTime intervalStartTime)
  {
    // Sets the start and computes the end from the interval type; fixed types add their length,
    // while daily, monthly and yearly step by calendar day, month or year.
    this.intervalStartTime = intervalStartTime;

    switch (intervalType.getOrdinal())
    {
      case BSeriesIntervalEnum.AUTO:
        // Auto remains here only when makeDefaultInterval found no gaps; if it still finds none,
        // the end keeps its previous value.
        if (!intervalDefined) makeDefaultInterval();
        if (intervalDefined) intervalEndTime = this.intervalStartTime.add(definedInterval);
        break;
      case BSeriesIntervalEnum.CUSTOM:
        intervalEndTime = this.intervalStartTime.add(definedInterval);
        break;
      case BSeriesIntervalEnum.FIVE_MIN:
        intervalEndTime = intervalStartTime.add(BRelTime.makeMinutes(5));
        break;
      case BSeriesIntervalEnum.FIFTEEN_MIN:
        intervalEndTime = intervalStartTime.add(BRelTime.makeMinutes(15));
        break;
      case BSeriesIntervalEnum.THIRTY_MIN:
        intervalEndTime = intervalStartTime.add(BRelTime.makeMinutes(30));
        break;
      case BSeriesIntervalEnum.HOURLY:
        intervalEndTime = intervalStartTime.add(BRelTime.HOUR);
        break;
      case BSeriesIntervalEnum.DAILY:
        intervalEndTime = intervalStartTime.nextDay();
        break;
      case BSeriesIntervalEnum.MONTHLY:
        intervalEndTime = intervalStartTime.nextMonth();
        break;
      case BSeriesIntervalEnum.YEARLY:
        intervalEndTime = intervalStartTime.nextYear();
        break;
    }
  }


  @SuppressWarnings("unchecked")
  protected void makeDefaultInterval()
  {
    ///
    /// For this routine, only look at a portion of the available timeseries.  We will
    /// test only 10 percent of the available sample timestamps (or 100 elements when
    /// the table size is not known).  The table's size is used as a means for
    /// determining if it has enough of a representative block of values.
    ///
    int sampleSize;
    // Sampling runs on its own cursor from the source table, so the inner cursor that next() reads
    // is not advanced.
    Cursor sampleIterator = timeSeries.cursor();

    List timeLapses = new LinkedList();
    BAbsTime prev = BAbsTime.DEFAULT;
    sampleSize = 100;  //used when the table size is not known

    /// If the passed-in samples are wrapped in a TableCursor, then compute the sample size
    if (sampleIterator instanceof TableCursor)
    {
      // A table's size sets the sample at 10 percent, truncated: 500 rows give 50 gaps, while 15
      // rows give 1, which the next line widens to all 15.
      int sz = ((TableCursor)sampleIterator).getTable().size();
      sampleSize = (int) (((double)sz) * .10);
      if (sampleSize <= 1) sampleSize = sz;  //avoid weird edge case
    }

    while (sampleIterator.next() && timeLapses.size() < sampleSize)
    {
      BAbsTime curr = 
        (BAbsTime)((BComplex) sampleIterator.get()).get(keyField);

      if (curr == null) throw new BajaRuntimeException(ERR_INVALID_SCHEMA);
      if (prev != BAbsTime.DEFAULT)
      {
        BRelTime lapse = prev.delta(curr);
        // Any gap whose whole seconds are not positive, such as 300 ms, is recorded as one second,
        // so every collected gap is at least one second.
        if (lapse.getSeconds() > 0)
          timeLapses.add(lapse);
        else //sub-second intervals convert to 1 second intervals
          timeLapses.add(BRelTime.makeSeconds(1));  
      }
      prev = curr;
    }

    int lapseCount = timeLapses.size();
    // With no gaps, as with zero or one sampled record, the interval stays undefined and no median
    // is taken.
    if (lapseCount == 0)
    {
      intervalDefined = false;
      return;
    }
    BRelTime[] raw = new BRelTime[lapseCount];

    /// Assign to array
    int i = 0;
    for (Iterator it = timeLapses.iterator(); it.hasNext(); i++ )
      raw[i] = (BRelTime)it.next();

    SortUtil.sort(raw);

    /// Get the median value.
    BRelTime median = BRelTime.DEFAULT;
    // Odd count: the middle gap, rounded to the nearest second; e.g. sorted gaps of 58 s, 59.8 s
    // and 61 s give 59.8 s, whose 800 ms part rounds it up to 60 s.
    if (lapseCount % 2 == 1)
    {
      median = raw[(int)Math.floor(lapseCount / 2)];
      median = BRelTime.makeSeconds(median.getMillisPart() > 500? median.getSeconds() + 1: median.getSeconds());
    }
    else
    {
      BRelTime upper = raw[lapseCount / 2];
      BRelTime lower = raw[(lapseCount / 2) - 1];
      // Even count: the two middle gaps are averaged in milliseconds and truncated to whole
      // seconds; e.g. 60 s and 61.5 s average 60.75 s, giving 60 s.
      BRelTime averageMilliseconds = BRelTime.make((upper.getMillis() + lower.getMillis()) / 2);
      median = BRelTime.makeSeconds(averageMilliseconds.getSeconds());
    }
    if (median == BRelTime.DEFAULT)
      throw new RuntimeException(ERR_SMALL_INTERVAL);

    definedInterval = median;
    intervalType = BSeriesIntervalEnum.custom;
    intervalDefined = true;
    return;
  }

  protected void updateIntervalPeriod()
  {
    // Slides both bounds forward by one period, keeping the window length; calendar types use
    // nextDay, nextMonth and nextYear rather than a fixed length.
    switch (intervalType.getOrdinal())
    {
      case BSeriesIntervalEnum.AUTO:
      case BSeriesIntervalEnum.CUSTOM:
        intervalStartTime = intervalStartTime.add(definedInterval);
        intervalEndTime = intervalEndTime.add(definedInterval);
        break;
      case BSeriesIntervalEnum.FIVE_MIN:
        intervalStartTime = intervalStartTime.add(FIVE_MIN);
        intervalEndTime = intervalEndTime.add(FIVE_MIN);
        break;
      case BSeriesIntervalEnum.FIFTEEN_MIN:
        intervalStartTime = intervalStartTime.add(FIFTEEN_MIN);
        intervalEndTime = intervalEndTime.add(FIFTEEN_MIN);
        break;
      case BSeriesIntervalEnum.THIRTY_MIN:
        intervalStartTime = intervalStartTime.add(THIRTY_MIN);
        intervalEndTime = intervalEndTime.add(THIRTY_MIN);
        break;
      case BSeriesIntervalEnum.HOURLY:
        intervalStartTime = intervalStartTime.add(BRelTime.HOUR);
        intervalEndTime = intervalEndTime.add(BRelTime.HOUR);
        break;
      case BSeriesIntervalEnum.DAILY:
        intervalStartTime = intervalStartTime.nextDay();
        intervalEndTime = intervalEndTime.nextDay();
        break;
      case BSeriesIntervalEnum.MONTHLY:
        intervalStartTime = intervalStartTime.nextMonth();
        intervalEndTime = intervalEndTime.nextMonth();
        break;
      case BSeriesIntervalEnum.YEARLY:
        intervalStartTime = intervalStartTime.nextYear();
        intervalEndTime = intervalEndTime.nextYear();
        break;
    }
  }

  private final void initFields()
  {
    currentRecord = new BComponent();
    definedInterval = BRelTime.DEFAULT;
    intervalType =  BSeriesIntervalEnum.auto;
    isNextAvailable = true;
  }

  public QuantizationCursor(BSeriesSchema schema, BComponent[] records, BSeriesInterval interval)
  {
    this(schema, new BGenericTable(records), interval);
  }


  public QuantizationCursor(BSeriesSchema schema, BITable timeSeries, BSeriesInterval interval)
  {
    this(schema, timeSeries, interval, null);
  }



  public QuantizationCursor(BSeriesSchema schema, BITable timeSeries, BSeriesInterval interval, IFilter filter)
  {
    initFields();

    this.timeSeries = timeSeries;
    this.definedInterval = interval.getTime();
    this.intervalType = interval.getDesc();
    this.filter = filter;
    this.innerCursor = timeSeries.cursor();
    // create a new 'template' object for the records found in the time series
    this.currentRecord = createTemplateRecord(schema);
    this.keyField = schema.getKeyField();

    // Called last because the interval fallback reads timeSeries, keyField, intervalType and
    // definedInterval, all set above.
    initTimes();
  }

  private BComponent currentRecord;
  private BITable timeSeries;
  private Cursor innerCursor;
  private String keyField;
  private BRelTime definedInterval;
  private BSeriesIntervalEnum intervalType;
  private boolean isNextAvailable;


  private static final String ERR_UNORDERED_TIMESTAMPS = "cursors.quantization.interval.unordered";
  private static final String ERR_SMALL_INTERVAL;
  private static final String ERR_INVALID_SCHEMA;
  static
  {
    ERR_SMALL_INTERVAL = lex.getText("cursors.quantization.interval.toosmall");
    ERR_INVALID_SCHEMA = lex.getText("fault.msg.invalidIntervalSchema");
  }  

}
