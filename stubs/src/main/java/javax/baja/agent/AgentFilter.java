// Stand-in for Niagara's javax.baja.agent.AgentFilter, written from the seriesTransform module's calls.
package javax.baja.agent;

import javax.baja.sys.Type;

public abstract class AgentFilter
{
  public abstract boolean include(AgentInfo agent);

  /** Keeps the agents whose type is the given type or a subtype. */
  public static AgentFilter is(final Type type)
  {
    return new AgentFilter()
    {
      public boolean include(AgentInfo agent) { return agent.getAgentType() != null && agent.getAgentType().is(type); }
    };
  }
}
