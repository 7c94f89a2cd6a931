// Stand-in for Niagara's javax.baja.history.BIHistory, written from the seriesTransform module's calls.
package javax.baja.history;

import javax.baja.security.BIProtected;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIHistory
  extends BIProtected
{
  BHistoryId getId();
  BHistoryConfig getConfig();

  Type TYPE = Sys.loadType(BIHistory.class);
}
