// Stand-in for Niagara's javax.baja.workbench.celleditor.BButtonCE, written from the seriesTransform module's calls.
// A cell shown as a button: pressing it runs dialog(); a non-null result becomes the value and the
// editor is modified.
package javax.baja.workbench.celleditor;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;

public abstract class BButtonCE
  extends BWbCellEditor
{
  public BButtonCE()
  {
    setContent(new BButton(new Command(this, "...")
    {
      public CommandArtifact doInvoke() throws Exception
      {
        BObject result = dialog();
        if (result != null)
        {
          value = result;
          setModified();
        }
        return null;
      }
    }));
  }

  protected abstract BObject dialog() throws Exception;

  protected void doLoadValue(BObject value, Context cx) { this.value = value; }
  protected BObject doSaveValue(BObject value, Context cx) { return this.value; }

  protected BObject value;

  public static final Type TYPE = Sys.loadType(BButtonCE.class);
}
