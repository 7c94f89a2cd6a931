// Stand-in for Niagara's javax.baja.sys.BRelTime, written from the seriesTransform module's calls.
// A duration in milliseconds; the getSeconds/Minutes/Hours/Days readings are truncated totals.
package javax.baja.sys;

public final class BRelTime
  extends BSimple
  implements Comparable<Object>
{
  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }
  public static BRelTime makeDays(int d) { return make(d * 86400000L); }

  public long getMillis() { return millis; }
  public int getMillisPart() { return (int)(millis % 1000); }
  public int getSeconds() { return (int)(millis / 1000); }
  public int getMinutes() { return (int)(millis / 60000); }
  public int getHours() { return (int)(millis / 3600000); }
  public int getDays() { return (int)(millis / 86400000); }

  public int compareTo(Object o) { return Long.compare(millis, ((BRelTime)o).millis); }

  public String encodeToString() { return String.valueOf(millis); }
  public BObject decodeFromString(String s) { return make(Long.parseLong(s.trim())); }
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  private BRelTime(long millis) { this.millis = millis; }
  private final long millis;

  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime HOUR = new BRelTime(3600000L);
  public static final BRelTime DAY = new BRelTime(86400000L);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);
}
