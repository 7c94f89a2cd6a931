// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BRelTimeFE, written from the seriesTransform module's calls.
// Edits a relative time as its milliseconds in a text field.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BRelTimeFE
  extends BWbFieldEditor
{
  public BRelTimeFE()
  {
    setContent(field);
    linkTo(field, BTextField.textModified, setModified);
    linkTo(field, BTextField.actionPerformed, actionPerformed);
  }

  protected void doLoadValue(BObject value, Context cx) { field.setText(String.valueOf(((BRelTime)value).getMillis())); }
  protected BObject doSaveValue(BObject value, Context cx) { return BRelTime.make(Long.parseLong(field.getText().trim())); }
  protected void doSetReadonly(boolean readonly) { field.setEditable(!readonly); }

  private final BTextField field = new BTextField("", 10);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTimeFE.class);
}
