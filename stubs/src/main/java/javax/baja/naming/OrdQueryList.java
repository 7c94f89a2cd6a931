// Stand-in for Niagara's javax.baja.naming.OrdQueryList, written from the seriesTransform module's calls.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

public class OrdQueryList
{
  public OrdQueryList() {}

  public OrdQueryList(OrdQuery[] queries) { for (OrdQuery q : queries) list.add(q); }

  public int size() { return list.size(); }

  /** Drops the queries after the last host or session query before index. */
  public void shiftToSession(int index)
  {
    int keep = 0;
    for (int i = 0; i < index && i < list.size(); i++) if (list.get(i).isHost() || list.get(i).isSession()) keep = i + 1;
    while (list.size() > keep) list.remove(list.size() - 1);
  }
  public OrdQuery get(int i) { return list.get(i); }
  public void add(OrdQuery q) { list.add(q); }
  public OrdQuery[] toArray() { return list.toArray(new OrdQuery[0]); }

  private final List<OrdQuery> list = new ArrayList<>();
}
