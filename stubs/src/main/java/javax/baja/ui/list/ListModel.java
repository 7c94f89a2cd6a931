// Stand-in for Niagara's javax.baja.ui.list.ListModel, written from the seriesTransform module's calls.
// The items of a BList, in order.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;

public abstract class ListModel
{
  public void addItem(Object item) { items.add(item); }

  final List<Object> items = new ArrayList<>();
}
