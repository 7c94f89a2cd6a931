// Stand-in for Niagara's javax.baja.workbench.BWbEditor, written from the seriesTransform module's calls.
// A widget editing one value: loadValue runs doLoadValue with the modified flag locked (a failure is shown
// as a label) and leaves the editor unmodified; saveValue runs doSaveValue
// only when the editor is modified. The edited widgets are its content.
package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

public abstract class BWbEditor
  extends BWidget
{
  public static final Property content = newProperty(0, new BWidget(), null);
  public BWidget getContent() { return (BWidget)get(content); }
  public void setContent(BWidget v) { set(content, v, null); }

  /** Marks the editor modified (ignored while a value loads) and fires pluginModified. */
  public static final Action setModified = newAction(0, null);
  public void setModified() { invoke(setModified, null, null); }

  public void doSetModified()
  {
    if (locked > 0) return;
    modified = true;
    fire(pluginModified, null, null);
  }

  public static final Topic pluginModified = newTopic(0, null);
  public static final Topic actionPerformed = newTopic(0, null);

////////////////////////////////////////////////////////////////
// Load and save
////////////////////////////////////////////////////////////////

  public final void loadValue(BObject value) { loadValue(value, null); }

  public final void loadValue(BObject value, Context cx)
  {
    this.value = value;
    this.cx = cx;
    locked++;
    try { doLoadValue(value, cx); }
    catch (Throwable e) { setContent(new BLabel(String.valueOf(e))); }
    finally { locked--; }
    modified = false;
  }

  public final BObject saveValue() throws CannotSaveException, Exception { return saveValue(value, cx); }
  public final BObject saveValue(Context cx) throws CannotSaveException, Exception { return saveValue(value, cx); }

  public final BObject saveValue(BObject value, Context cx)
    throws CannotSaveException, Exception
  {
    if (!modified) return value;
    BObject saved = doSaveValue(value, cx);
    modified = false;
    this.value = saved;
    return saved;
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception {}
  protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception { return value; }

  public boolean isModified() { return modified; }
  public Context getCurrentContext() { return cx; }
  public BWbShell getWbShell() { return BWbShell.getWbShell(this); }

////////////////////////////////////////////////////////////////
// Readonly
////////////////////////////////////////////////////////////////

  /** Sets the state first, then calls doSetReadonly; nothing happens when the state is unchanged. */
  public final void setReadonly(boolean readonly)
  {
    if (this.readonly == readonly) return;
    this.readonly = readonly;
    doSetReadonly(readonly);
  }

  public boolean isReadonly() { return readonly; }
  protected void doSetReadonly(boolean readonly) {}

  private BObject value;
  private Context cx;
  private boolean modified;
  private boolean readonly;
  /** True while loadValue runs. */
  protected boolean isLoading() { return locked > 0; }

  private int locked;

  public static final Type TYPE = Sys.loadType(BWbEditor.class);
}
