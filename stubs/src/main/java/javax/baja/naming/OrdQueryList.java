// Stand-in for Niagara's javax.baja.naming.OrdQueryList, written from the seriesTransform module's calls.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

public class OrdQueryList
{
  public int size() { return list.size(); }
  public OrdQuery get(int i) { return list.get(i); }
  public void add(OrdQuery q) { list.add(q); }
  public OrdQuery[] toArray() { return list.toArray(new OrdQuery[0]); }

  private final List<OrdQuery> list = new ArrayList<>();
}
