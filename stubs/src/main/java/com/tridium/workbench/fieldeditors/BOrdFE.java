// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BOrdFE, written from the seriesTransform module's calls.
// Edits an ORD as the text of a text field; textModified fires when that text changes. Its browse
// command opens no chooser here (none could be answered).
package com.tridium.workbench.fieldeditors;

import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BOrdFE
  extends BWbFieldEditor
{
  public static final Topic textModified = newTopic(0, null);

  public BOrdFE()
  {
    TypeInfo[] types = loadTypes();
    defaultBrowse = new Browse(types.length > 0 ? types[0] : null);
    setContent(field);
    linkTo(field, BTextField.textModified, setModified);
    linkTo(field, BTextField.textModified, textModified);
    linkTo(field, BTextField.actionPerformed, actionPerformed);
  }

  /** The ORD chooser types offered for browsing. */
  public TypeInfo[] loadTypes() { return new TypeInfo[0]; }

  /** textModified reports the user's edits of the text, not a load. */
  public void fire(Topic topic, BValue event, Context cx) { if (topic != textModified || !isLoading()) super.fire(topic, event, cx); }

  public BTextField getTextField() { return field; }
  public void setOrdFieldLength(int columns) {}

  protected void doLoadValue(BObject value, Context cx)
  {
    BOrd ord = (BOrd)value;
    field.setText(ord == null || ord.isNull() ? "" : ord.encodeToString());
  }

  protected BObject doSaveValue(BObject value, Context cx) { return BOrd.make(field.getText()); }
  protected void doSetReadonly(boolean readonly) { field.setEditable(!readonly); }

  protected class Browse
    extends Command
  {
    public Browse(TypeInfo info)
    {
      super(BOrdFE.this, "Browse");
      this.info = info;
    }

    public TypeInfo info;
  }

  protected Browse defaultBrowse;
  private final BTextField field = new BTextField("", 40);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrdFE.class);
}
