// Stand-in for Niagara's javax.baja.ui.list.DefaultListModel, written from the seriesTransform module's calls.
package javax.baja.ui.list;

public class DefaultListModel
  extends ListModel
{
}
