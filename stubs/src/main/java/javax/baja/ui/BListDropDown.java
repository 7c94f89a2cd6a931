// Stand-in for Niagara's javax.baja.ui.BListDropDown, written from the seriesTransform module's calls.
// Its value is the selection of its BList; selecting through the drop-down fires valueModified
// when the selected index changes. listActionPerformed is what the popup list invokes on a pick.
package javax.baja.ui;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.list.BList;

public class BListDropDown
  extends BDropDown
{
  public static final Action listActionPerformed = newAction(0, null);
  public void doListActionPerformed() {}

  public BList getList() { return list; }
  public int getSelectedIndex() { return list.getSelectedIndex(); }
  public Object getSelectedItem() { return list.getSelectedItem(); }

  public void setSelectedIndex(int index)
  {
    int old = list.getSelectedIndex();
    list.setSelectedIndex(index);
    if (list.getSelectedIndex() != old) fire(valueModified, new BWidgetEvent(), null);
  }

  public void setSelectedItem(Object item)
  {
    int old = list.getSelectedIndex();
    list.setSelectedItem(item);
    if (list.getSelectedIndex() != old) fire(valueModified, new BWidgetEvent(), null);
  }

  /** What a user's pick in the popup list does: the selection changes, the list reports it, and the pick is performed. */
  public void pick(Object item)
  {
    setSelectedItem(item);
    list.fire(BList.selectionModified, new BWidgetEvent(), null);
    invoke(listActionPerformed, null, null);
  }

  private final BList list = new BList();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListDropDown.class);
}
