// Stand-in for Niagara's javax.baja.agent.AgentList, written from the seriesTransform module's calls.
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;

import javax.baja.sys.Sys;

public class AgentList
{
  public int size() { return list.size(); }
  public AgentInfo get(int i) { return list.get(i); }
  public AgentInfo getDefault() { return list.isEmpty() ? null : list.get(0); }
  public AgentInfo[] list() { return list.toArray(new AgentInfo[0]); }

  public int indexOf(String id)
  {
    for (int i = 0; i < list.size(); i++) if (list.get(i).getAgentId().equals(id)) return i;
    return -1;
  }

  public void add(AgentInfo agent) { if (indexOf(agent.getAgentId()) < 0) list.add(agent); }

  public void add(String id) { if (indexOf(id) < 0) list.add(new AgentInfo(Sys.getRegistry().getType(id), id)); }

  public void remove(String id) { int i = indexOf(id); if (i >= 0) list.remove(i); }

  public void toTop(String id) { int i = indexOf(id); if (i > 0) list.add(0, list.remove(i)); }

  public AgentList filter(AgentFilter filter)
  {
    AgentList r = new AgentList();
    for (AgentInfo a : list) if (filter.include(a)) r.list.add(a);
    return r;
  }

  private final List<AgentInfo> list = new ArrayList<>();
}
