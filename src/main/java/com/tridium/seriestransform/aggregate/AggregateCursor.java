package com.tridium.seriestransform.aggregate;

import com.tridium.seriestransform.SubCursor;
import com.tridium.seriestransform.functions.BFunctionMapping;
import com.tridium.seriestransform.functions.FunctionCursor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.baja.collection.BITable;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Cursor;
import javax.baja.util.IFilter;

/**
 * Output streaming class.<p>
 * Class traverses the records of a data set and in turn, provides the
 * next available record.  Any aggregation functions specified in the
 * corresponding super class are applied and the resulting record
 * is streamed.
 *
 * @see          javax.baja.sys.Cursor
 */

public class AggregateCursor
  extends FunctionCursor
{
  /**
   * One MappingCursor per map entry, named by its key. The order follows key-set iteration, which
   * a Hashtable does not fix.
   */
  protected void init(Map cursors)
  {
    Set ks = cursors.keySet();
    subCursors = new MappingCursor[ks.size()];

    int i=0;
    for (Iterator it = ks.iterator(); it.hasNext();)
    {
      String seriesName = (String)it.next();
      Cursor cur = ((BITable)cursors.get(seriesName)).cursor();
      MappingCursor mc = new MappingCursor(cur, keyField, seriesName);
      subCursors[i++] = mc;
    }
  }

  /**
   * Not supported by this cursor; always returns false.
   */
  public final boolean next(Class filter)
  {
    return false;
  }

  /**
   * Acquire next record from aggregation
   * @see          javax.baja.sys.Cursor
   * @return       True if record available and sets currentRecord
   */
  public boolean next()
  {
    // Repeats until a record passes the filter or no source has records left.
    while (true)
    {
      // Cleared on every pass so fields from the previous timestamp do not carry into this one.
      clearRecord(currentRecord);
      BAbsTime timestamp = getBaseTime();
      series.clear();

      // getBaseTime yields DEFAULT once every sub cursor has been removed.
      if (timestamp.equals(BAbsTime.DEFAULT))
        return false;

      // Only sources holding the earliest time contribute. Sources whose current record is later
      // return null and keep it for a later pass.
      for (int i=0; i < subCursors.length; i++)
      {
        MappingCursor mc = (MappingCursor)subCursors[i];
        BComplex c = mc.get(timestamp);
        if (c == null) continue;
        List l = new LinkedList();
        l.add(0, c);
        series.put(mc.getSeriesName(), l);
      }

      if (!series.isEmpty())
      {
        try
        {
          applySeriesFunction(series, currentRecord, true);
          if (filter == null || filter.accept(currentRecord))
            return true;
        }
        catch (TransformException te)
        {
          // next() cannot throw the checked TransformException, so it is rethrown unchecked with
          // only its message.
          throw new BajaRuntimeException(te.getMessage());
        }
      }
      else
      {
        // After the end, get() returns null.
        currentRecord = null;
        return false;
      }
    }
  }

  /**
   * @return       Current record
   */
  public BObject get()
  {
    return currentRecord;
  }

  /**
   * Inner class mimics SubCursor for the functioncursor
   * @see         com.tridium.seriestransform.SubCursor
   */
  protected class MappingCursor
    extends SubCursor
  {
    public String getSeriesName()
    {
      return seriesName;
    }

    public MappingCursor(Cursor c, String keyName, String series)
    {
      super(c, keyName);
      seriesName = series;
    }

    private String seriesName;
  }
  /**
   * @see         com.tridium.seriestransform.SubCursor
   * @return     The earliest timestamp from the subcursors.
   */
  protected BAbsTime getBaseTime()
  {
    // DEFAULT doubles as the "nothing chosen yet" marker, checked by identity below.
    BAbsTime next = BAbsTime.DEFAULT;
    for (int i=0; i < subCursors.length; i++)
    {
      SubCursor sc = subCursors[i];
      // An exhausted source is dropped and the scan restarts on the shorter array. Sources already
      // scanned are not advanced again, because their untaken records make next() return true at
      // once.
      if (!sc.next())
      {
        subCursors[i] = null;
        subCursors = SubCursor.reduce(subCursors);
        return getBaseTime();
      }
      else
      {
        BAbsTime newTS = sc.getTimestamp();
        // Keeps the earliest current time, e.g. 10:00, 09:00 and 09:30 give 09:00.
        if (next == BAbsTime.DEFAULT || newTS.isBefore(next))
          next = newTS;
      }
    }
    return next;
  }

  /**
   * Construct AggregateCursor.
   * @param    BSeriesSchema schema
   * @param    BFunctionMapping[] functions
   * @param    Map of Cursors.
   */
  public AggregateCursor(BSeriesSchema schema, BFunctionMapping[] functions, Map cursors)
  {
     this(schema, functions, cursors, null);
  }

  /**
   * Construct AggregateCursor.
   * @param        BSeriesSchema schema
   * @param        BFunctionMapping[] functions
   * @param        Map of Cursors.
   * @param        filter
   */
  public AggregateCursor(BSeriesSchema schema, BFunctionMapping[] functions, Map cursors, IFilter filter)
  {
    super(schema.getKeyField());
    initFields();

    // Must be set before init(), which passes keyField to every MappingCursor.
    keyField = schema.getKeyField();
    this.filter = filter;
    this.functions = functions;

    init(cursors);

    currentRecord = createTemplateRecord(schema);
  }

  private final void initFields()
  {
    series = new Hashtable();
  }
  private BComponent currentRecord;
  private Map series;
  private String keyField;
  protected SubCursor[] subCursors;
}
