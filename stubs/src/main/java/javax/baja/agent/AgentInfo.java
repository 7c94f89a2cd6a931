// Stand-in for Niagara's javax.baja.agent.AgentInfo, written from the seriesTransform module's calls.
package javax.baja.agent;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;

public class AgentInfo
{
  public AgentInfo(TypeInfo type) { this(type, type.toString()); }

  AgentInfo(TypeInfo type, String id)
  {
    this.type = type;
    this.id = id;
  }

  public String getAgentId() { return id; }
  public TypeInfo getAgentType() { return type; }

  /** The agent itself: a singleton's INSTANCE, else a new instance. */
  public BObject getInstance() { return type.getType().getInstance(); }

  public String getDisplayName(javax.baja.sys.Context cx) { return type == null ? id : type.getDisplayName(cx); }
  public boolean equals(Object o) { return o instanceof AgentInfo && ((AgentInfo)o).id.equals(id); }
  public int hashCode() { return id.hashCode(); }
  public String toString() { return id; }

  private final TypeInfo type;
  private final String id;
}
