// Stand-in for Niagara's history: ORD scheme, written from the seriesTransform module's calls.
// history:/device/name[?start=..;end=..;] resolves to a table of that history's records in the range.
package com.tridium.history;

import javax.baja.history.BHistoryService;
import javax.baja.history.HistoryQuery;
import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHistoryScheme
  extends BOrdScheme
{
  public static final BHistoryScheme INSTANCE = new BHistoryScheme();

  private BHistoryScheme() { super("history"); }

  public OrdQuery parse(String body) { return new HistoryQuery(body); }

  public OrdTarget resolve(OrdTarget base, OrdQuery query)
  {
    HistoryQuery q = (HistoryQuery)query;
    BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
    BHistory h = service == null ? null : service.getDatabase().getHistory(q.getHistoryId());
    if (h == null) throw new UnresolvedException(q.toString());
    return new OrdTarget(base, (BObject)h.query(q.getStartTime(), q.getEndTime()));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryScheme.class);
}
