// Stand-in for Niagara's javax.baja.naming.BISession, written from the seriesTransform module's calls.
package javax.baja.naming;

import javax.baja.sys.BInterface;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BISession
  extends BInterface
{
  Context getSessionContext();

  Type TYPE = Sys.loadType(BISession.class);
}
