// Stand-in for Niagara's javax.baja.history.BHistoryRecord, written from the seriesTransform module's calls.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHistoryRecord
  extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.DEFAULT, null);
  public static final Property trendFlags = newProperty(0, BTrendFlags.DEFAULT, null);
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }
  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryRecord.class);
}
