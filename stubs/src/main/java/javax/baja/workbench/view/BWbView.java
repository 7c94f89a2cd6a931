// Stand-in for Niagara's javax.baja.workbench.view.BWbView, written from the seriesTransform module's calls.
// The base type of Workbench views, registered as agents on the types they show.
package javax.baja.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public abstract class BWbView
  extends BWidget
{
  public static final Type TYPE = Sys.loadType(BWbView.class);
}
