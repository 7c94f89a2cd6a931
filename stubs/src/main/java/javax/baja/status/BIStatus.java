// Stand-in for Niagara's javax.baja.status.BIStatus, written from the seriesTransform module's calls.
package javax.baja.status;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIStatus
  extends BInterface
{
  BStatus getStatus();

  Type TYPE = Sys.loadType(BIStatus.class);
}
