// Stand-in for Niagara's javax.baja.history.BHistoryService, written from the seriesTransform module's calls.
package javax.baja.history;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryService
  extends BComponent
{
  public BHistoryDatabase getDatabase() { return database; }

  private final BHistoryDatabase database = new BHistoryDatabase();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryService.class);
}
