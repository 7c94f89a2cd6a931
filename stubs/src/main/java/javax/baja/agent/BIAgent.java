// Stand-in for Niagara's javax.baja.agent.BIAgent, written from the seriesTransform module's calls.
package javax.baja.agent;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIAgent
  extends BInterface
{
  Type TYPE = Sys.loadType(BIAgent.class);
}
