// Stand-in for Niagara's javax.baja.sys.BObject, written from the seriesTransform module's calls.
package javax.baja.sys;

import javax.baja.agent.AgentList;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public BValue asValue() { return this instanceof BValue ? (BValue)this : null; }

  public BComponent asComponent() { return null; }

  public BIcon getIcon() { return BIcon.NULL; }

  public AgentList getAgents() { return getAgents(null); }

  public AgentList getAgents(Context cx) { return Sys.getRegistry().getAgents(getType().getTypeInfo()); }

  public boolean equivalent(Object obj) { return equals(obj); }

  public String toString(Context cx) { return getType().toString(); }

  public String toString() { return toString(null); }

  public static final Type TYPE = Sys.loadType(BObject.class);
}
