// Stand-in for Niagara's javax.baja.history.BNumericTrendRecord, written from the seriesTransform module's calls.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericTrendRecord
  extends BHistoryRecord
{
  public static final Property value = newProperty(0, 0d, null);

  public BNumericTrendRecord() {}

  public BNumericTrendRecord(BAbsTime time, double v, BStatus s)
  {
    setTimestamp(time);
    setDouble(value, v, null);
    setStatus(s);
  }

  public double getValue() { return getDouble(value); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericTrendRecord.class);
}
