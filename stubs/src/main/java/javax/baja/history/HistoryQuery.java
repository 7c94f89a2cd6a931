// Stand-in for Niagara's javax.baja.history.HistoryQuery, written from the seriesTransform module's calls.
// "/device/name" followed by parameters "?start=<abstime>;end=<abstime>;" (';' or '?' separated).
package javax.baja.history;

import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdQueryList;
import javax.baja.naming.SyntaxException;
import javax.baja.sys.BAbsTime;

public class HistoryQuery
  implements OrdQuery
{
  public HistoryQuery(String body)
  {
    this.body = body;
    int q = body.indexOf('?');
    id = BHistoryId.make(q < 0 ? body : body.substring(0, q));
    if (q < 0) return;
    // Only start and end are kept, yet every value must parse as an absolute time, so a Niagara
    // period=today parameter throws SyntaxException here.
    for (String p : body.substring(q + 1).split("[;?]"))
    {
      int eq = p.indexOf('=');
      if (eq < 0) continue;
      String key = p.substring(0, eq).trim();
      BAbsTime t;
      try { t = (BAbsTime)BAbsTime.DEFAULT.decodeFromString(p.substring(eq + 1)); }
      catch (RuntimeException e) { throw new SyntaxException("Invalid history query: " + body, e); }
      if (key.equals("start")) start = t;
      else if (key.equals("end")) end = t;
    }
  }

  public BHistoryId getHistoryId() { return id; }
  public BAbsTime getStartTime() { return start; }
  public BAbsTime getEndTime() { return end; }

  public String getScheme() { return "history"; }
  public String getBody() { return body; }
  public boolean isHost() { return false; }
  public boolean isSession() { return false; }
  public void normalize(OrdQueryList list, int index) {}
  public String toString() { return "history:" + body; }

  private final String body;
  private final BHistoryId id;
  private BAbsTime start, end;
}
