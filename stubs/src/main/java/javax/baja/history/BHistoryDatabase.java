// Stand-in for Niagara's history database, written from the seriesTransform module's calls.
// Holds its histories in memory.
package javax.baja.history;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.tridium.history.BHistory;

public class BHistoryDatabase
{
  public BHistory createHistory(BHistoryConfig config)
  {
    BHistory h = new BHistory(config);
    histories.put(config.getId(), h);
    return h;
  }

  /** The history with this id, or null. */
  public BHistory getHistory(BHistoryId id) { return histories.get(id); }

  private final Map<BHistoryId, BHistory> histories = new ConcurrentHashMap<>();
}
