// Stand-in for Niagara's javax.baja.ui.list.BList, written from the seriesTransform module's calls.
// Items live in the list's model; one item may be selected (-1 for none). The list's own setters
// fire nothing; selectionModified is what a user's pick fires.
package javax.baja.ui.list;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BList
  extends BWidget
{
  public static final Topic selectionModified = newTopic(0, null);

  public void setModel(ListModel model)
  {
    this.model = model;
    selected = -1;
  }

  public int getItemCount() { return model.items.size(); }
  public Object getItem(int index) { return model.items.get(index); }
  public void addItem(Object item) { model.addItem(item); }

  public void insertItem(int index, Object item)
  {
    model.items.add(index, item);
    if (selected >= index) selected++;
  }

  public void removeItem(int index)
  {
    model.items.remove(index);
    if (selected == index) selected = -1;
    else if (selected > index) selected--;
  }

  public void removeAllItems()
  {
    model.items.clear();
    selected = -1;
  }

  public int getSelectedIndex() { return selected; }
  public Object getSelectedItem() { return selected < 0 ? null : getItem(selected); }

  /** Selects the item at index; an index outside the list selects nothing. */
  public void setSelectedIndex(int index) { selected = index >= 0 && index < getItemCount() ? index : -1; }

  /** Selects the first item equal to item; nothing when there is none. */
  public void setSelectedItem(Object item) { selected = model.items.indexOf(item); }

  private ListModel model = new DefaultListModel();
  private int selected = -1;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BList.class);
}
