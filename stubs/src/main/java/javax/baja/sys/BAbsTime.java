// Stand-in for Niagara's javax.baja.sys.BAbsTime, written from the seriesTransform module's calls.
// An instant in milliseconds with the time zone its fields are read in; encoded ISO 8601 with offset.
package javax.baja.sys;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.baja.timezone.BTimeZone;

/**
 * Holds epoch milliseconds plus a zone, using the default zone when none is given; field getters
 * and nextDay/nextMonth/nextYear work in that zone through java.time, while equality and ordering
 * compare milliseconds only. An ambiguous local time takes the later offset unless the context
 * facets hold timeMode 3. Decoding keeps the instant but assigns the default zone, not the encoded
 * offset. A value of 0 milliseconds counts as null.
 */
public final class BAbsTime
  extends BSimple
  implements Comparable<Object>
{
  public static BAbsTime now() { return make(System.currentTimeMillis()); }
  public static BAbsTime make(long millis) { return make(millis, BTimeZone.getDefault()); }
  public static BAbsTime make(long millis, BTimeZone tz) { return new BAbsTime(millis, tz); }
  public static BAbsTime make(int year, BMonth month, int day) { return make(year, month, day, 0, 0, 0, 0); }
  public static BAbsTime make(int year, BMonth month, int day, int hour, int min) { return make(year, month, day, hour, min, 0, 0); }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int ms)
  {
    return make(year, month, day, hour, min, sec, ms, BTimeZone.getDefault(), null);
  }

  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int ms, BTimeZone tz)
  {
    return make(year, month, day, hour, min, sec, ms, tz, null);
  }

  /** A local time in a zone; where it is ambiguous, a context with timeMode=3 picks the daylight one. */
  public static BAbsTime make(int year, BMonth month, int day, int hour, int min, int sec, int ms, BTimeZone tz, Context cx)
  {
    LocalDateTime ldt = LocalDateTime.of(year, month.getOrdinal() + 1, day, hour, min, sec, ms * 1000000);
    ZonedDateTime z = ZonedDateTime.of(ldt, tz.getZoneId());
    boolean daylight = cx != null && cx.getFacets().geti("timeMode", 0) == 3;
    z = daylight ? z.withEarlierOffsetAtOverlap() : z.withLaterOffsetAtOverlap();
    return new BAbsTime(z.toInstant().toEpochMilli(), tz);
  }

  public long getMillis() { return millis; }
  public boolean isNull() { return millis == 0; }
  public BTimeZone getTimeZone() { return tz; }
  public int getYear() { return zoned().getYear(); }
  public BMonth getMonth() { return BMonth.make(zoned().getMonthValue() - 1); }
  public int getDay() { return zoned().getDayOfMonth(); }
  public int getHour() { return zoned().getHour(); }
  public int getMinute() { return zoned().getMinute(); }
  public int getSecond() { return zoned().getSecond(); }
  public boolean inDaylightTime() { return tz.getZoneId().getRules().isDaylightSavings(Instant.ofEpochMilli(millis)); }

  public boolean isBefore(BAbsTime t) { return millis < t.millis; }
  public boolean isAfter(BAbsTime t) { return millis > t.millis; }
  public BAbsTime add(BRelTime r) { return new BAbsTime(millis + r.getMillis(), tz); }
  public BAbsTime subtract(BRelTime r) { return new BAbsTime(millis - r.getMillis(), tz); }
  /** The time from this to t. */
  public BRelTime delta(BAbsTime t) { return BRelTime.make(t.millis - millis); }
  public BAbsTime nextDay() { return of(zoned().plusDays(1)); }
  public BAbsTime nextMonth() { return of(zoned().plusMonths(1)); }
  public BAbsTime nextYear() { return of(zoned().plusYears(1)); }

  public int compareTo(Object o) { return Long.compare(millis, ((BAbsTime)o).millis); }

  public String encodeToString() { return zoned().toOffsetDateTime().format(FORMAT); }

  public BObject decodeFromString(String s)
  {
    return new BAbsTime(OffsetDateTime.parse(s.trim(), FORMAT).toInstant().toEpochMilli(), BTimeZone.getDefault());
  }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  private ZonedDateTime zoned() { return Instant.ofEpochMilli(millis).atZone(tz.getZoneId()); }
  private BAbsTime of(ZonedDateTime z) { return new BAbsTime(z.toInstant().toEpochMilli(), tz); }

  private BAbsTime(long millis, BTimeZone tz)
  {
    this.millis = millis;
    this.tz = tz == null ? BTimeZone.getDefault() : tz;
  }

  private final long millis;
  private final BTimeZone tz;

  private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
  public static final BAbsTime DEFAULT = new BAbsTime(0, null);
  public static final BAbsTime NULL = DEFAULT;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
}
