// Stand-in for Niagara's com.tridium.history.BHistory, written from the seriesTransform module's calls.
// Its records are kept in time order; a query gives a table of copies of those in a time range.
package com.tridium.history;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.security.BPermissions;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistory
  extends BObject
  implements BIHistory
{
  public BHistory(BHistoryConfig config) { this.config = config; }

  public BHistoryId getId() { return config.getId(); }
  public BHistoryConfig getConfig() { return config; }

  public BPermissions getPermissions(Context cx)
  {
    return cx == null || cx.getUser() == null ? BPermissions.all : cx.getUser().getPermissionsFor(this);
  }

  public synchronized void append(BHistoryRecord record)
  {
    int i = records.size();
    while (i > 0 && records.get(i - 1).getTimestamp().isAfter(record.getTimestamp())) i--;
    records.add(i, (BHistoryRecord)record.newCopy(true));
  }

  public BITable toTable() { return query(null, null); }

  /** The records from start (inclusive) to end (inclusive); a null bound is open. */
  public synchronized BITable query(BAbsTime start, BAbsTime end)
  {
    List<BHistoryRecord> list = new ArrayList<>();
    for (BHistoryRecord r : records)
    {
      BAbsTime t = r.getTimestamp();
      if ((start == null || !t.isBefore(start)) && (end == null || !t.isAfter(end))) list.add(r);
    }
    return new BHistoryTable(this, list);
  }

  public String toString(Context cx) { return "history:" + getId(); }

  private final BHistoryConfig config;
  private final List<BHistoryRecord> records = new ArrayList<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistory.class);
}
