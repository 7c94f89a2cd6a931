// Stand-in for Niagara's com.tridium.bql.util.BDynamicTimeRange, written from the seriesTransform module's calls.
// A range relative to now (today, last 24 hours, ...) or fixed (timeRange); DEFAULT means no range.
// Encoded as the type's tag, with ";start;end" for a fixed range.
package com.tridium.bql.util;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDynamicTimeRange
  extends BSimple
{
  public static BDynamicTimeRange make(BDynamicTimeRangeType type)
  {
    return type == BDynamicTimeRangeType.none ? DEFAULT : new BDynamicTimeRange(type, BAbsTime.DEFAULT, BAbsTime.DEFAULT);
  }

  public static BDynamicTimeRange make(BAbsTime start, BAbsTime end)
  {
    return new BDynamicTimeRange(BDynamicTimeRangeType.timeRange, start, end);
  }

  public BDynamicTimeRangeType getRangeType() { return type; }
  public BAbsTime getFixedStartTime() { return start; }
  public BAbsTime getFixedEndTime() { return end; }

  public BAbsTime getStartTime(BAbsTime now)
  {
    BAbsTime today = BAbsTime.make(now.getYear(), now.getMonth(), now.getDay(), 0, 0, 0, 0, now.getTimeZone());
    switch (type.getTag())
    {
      case "today": return today;
      case "yesterday": return today.subtract(BRelTime.DAY);
      case "last24Hours": return now.subtract(BRelTime.DAY);
      case "last7Days": return now.subtract(BRelTime.makeDays(7));
      case "monthToDate": return BAbsTime.make(now.getYear(), now.getMonth(), 1, 0, 0, 0, 0, now.getTimeZone());
      case "yearToDate": return BAbsTime.make(now.getYear(), javax.baja.sys.BMonth.january, 1, 0, 0, 0, 0, now.getTimeZone());
      case "timeRange": return start;
      default: return BAbsTime.DEFAULT;
    }
  }

  public BAbsTime getEndTime(BAbsTime now)
  {
    switch (type.getTag())
    {
      case "yesterday": return BAbsTime.make(now.getYear(), now.getMonth(), now.getDay(), 0, 0, 0, 0, now.getTimeZone());
      case "timeRange": return end;
      default: return now;
    }
  }

  public String encodeToString()
  {
    if (type != BDynamicTimeRangeType.timeRange) return type.getTag();
    return type.getTag() + ";" + start.encodeToString() + ";" + end.encodeToString();
  }

  public BObject decodeFromString(String s)
  {
    String[] parts = s.trim().split(";");
    BDynamicTimeRangeType t = (BDynamicTimeRangeType)BDynamicTimeRangeType.DEFAULT.getRange().get(parts[0]);
    if (t != BDynamicTimeRangeType.timeRange) return make(t);
    return make((BAbsTime)BAbsTime.DEFAULT.decodeFromString(parts[1]), (BAbsTime)BAbsTime.DEFAULT.decodeFromString(parts[2]));
  }

  private BDynamicTimeRange(BDynamicTimeRangeType type, BAbsTime start, BAbsTime end)
  {
    this.type = type;
    this.start = start;
    this.end = end;
  }

  private final BDynamicTimeRangeType type;
  private final BAbsTime start, end;

  public static final BDynamicTimeRange DEFAULT = new BDynamicTimeRange(BDynamicTimeRangeType.none, BAbsTime.DEFAULT, BAbsTime.DEFAULT);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicTimeRange.class);
}
