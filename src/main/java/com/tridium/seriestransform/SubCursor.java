package com.tridium.seriestransform;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;

/**
 * Input streaming class.<p>
 * Class traverses the records of a input channel source.  Basic function
 * is to provide the next record.  In a map situation the records
 * from a joined key are acquired together.
 *
 */

public class SubCursor
{
  /**
   * Reduced array of cursor sources allows call to the 'next' method
   * while avoiding NullPointerException
   * @see          javax.baja.sys.Cursor
   * @param        SubCursor[] array
   * @return       SubCursor[] reduced array
   */
  public static SubCursor[] reduce(SubCursor[] in)
  {
    // Drops null slots and keeps the order of the rest, e.g. [a, null, b] gives [a, b]. The result
    // length is in.length minus the null count.
    int count = 0;
    for (int i=0; i<in.length; i++)
      if (in[i] == null)
        count++;
    SubCursor[] out = new SubCursor[in.length - count];
    int k = 0;
    for (int i=0; i<in.length; i++)
      if (in[i] != null)
        out[k++] = in[i];
    return out;
  }

  /**
   * Acquire next record from source
   * @see          javax.baja.sys.Cursor
   * @return       True if record available
   */
  public boolean next()
  {
    // Once the source is exhausted, next() keeps returning false without touching the cursor
    // again.
    if(!isNextAvailable) return false;
    // The current record has not been taken by get() yet, so it is reported again and the cursor
    // is not advanced.
    if (!needsUpdate) return true;
    if (isNextAvailable = cursor.next())
    {
      record = (BComplex)cursor.get();
      // The key field must hold a BAbsTime, or the cast throws.
      curTimeStamp = (BAbsTime)record.get(keyField);
      needsUpdate = false;
      return true;
    }
    else
    {
      record = null;
      return false;
    }
  }

  /**
   * Acquire a selected sub record from source.  If the timestamp of the
   * requested record matches that of the current record, the record
   * timestamps increase and the record is returned.  If the requested time stamp
   * matches that of the previous record, its value is returned.  Otherwise, null
   * is returned.
   * @see          javax.baja.sys.BAbsTime
   * @param        BAbsTime timestamp
   * @return       Matched BComplex record.
   */
  public BComplex get(BAbsTime time)
  {
    // A match marks the record as taken, so the next next() advances. It also keeps a copy so a
    // later request for this same time can still be answered.
    if(getTimestamp().equals(time))
    {
      needsUpdate = true;
      prevTimeStamp = curTimeStamp;
      copyRecord(record, previousRecord);
      return record;
    }
    else if (getPrevRecordTimestamp().equals(time))
    {
      needsUpdate = false;
      return previousRecord;
    }
    else
    {
      return null;
    }
  }

  /**
   * @return       Current record time stamp.
   */
  public BAbsTime getTimestamp()
  {
    return curTimeStamp;
  }

  private final BAbsTime getPrevRecordTimestamp()
  {
    return prevTimeStamp;
  }

  /**
   * Complex values are deep-copied so the destination shares no children with the source. Existing
   * slots are overwritten with facets refreshed, missing ones are added with flags 0, and extra
   * destination slots are left alone.
   */
  private final void copyRecord(BComplex srcRec, BComponent destRec)
  {
    if (srcRec == null || destRec == null) return;

    SlotCursor sc = srcRec.getProperties();
    while (sc.next())
    {
      Property p = sc.slot().asProperty();
      BValue value = srcRec.get(p);
      String name = p.getName();
      if (value instanceof BComplex)
        value = ((BComplex)value).newCopy(true);
      if (destRec.get(name) != null)
      {
        destRec.set(name, value);
        destRec.setFacets(destRec.getSlot(name), p.getFacets());
      }
      else
        destRec.add(name, value, 0, p.getFacets(), null);
    }
  }

  private final void initFields()
  {
    // DEFAULT means no timestamp yet. Until the first record is read, only a request for DEFAULT
    // matches.
    curTimeStamp = BAbsTime.DEFAULT;
    prevTimeStamp = BAbsTime.DEFAULT;
    previousRecord = new BComponent();
    // Starts as available and needing an update, so the first next() reads from the cursor.
    isNextAvailable = true;
    needsUpdate = true;
  }

  public SubCursor(Cursor cur, String keyName)
  {
    initFields();
    cursor = cur;
    keyField = keyName;
  }

  private Cursor cursor;
  private String keyField;
  private BComplex record;
  private BAbsTime curTimeStamp;
  private BAbsTime prevTimeStamp;
  private BComponent previousRecord;
  private boolean isNextAvailable;
  private boolean needsUpdate;
}
