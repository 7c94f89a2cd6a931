// Stand-in for Niagara's com.tridium.workbench.celleditors.BStringCE, written from the seriesTransform module's calls.
// Edits a string cell in a text field. Here it is also the cell editor of any other simple without one
// of its own: the text is the simple's encoding, saved back through the loaded value's decodeFromString.
package com.tridium.workbench.celleditors;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.workbench.celleditor.BWbCellEditor;

public class BStringCE
  extends BWbCellEditor
{
  public BStringCE()
  {
    setContent(field);
    linkTo(field, BTextField.textModified, setModified);
    linkTo(field, BTextField.actionPerformed, actionPerformed);
  }

  protected void doLoadValue(BObject value, Context cx) throws Exception
  {
    field.setText(value instanceof BSimple ? ((BSimple)value).encodeToString() : value == null ? "" : value.toString());
  }

  protected BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    if (value instanceof BSimple && !(value instanceof BString)) return ((BSimple)value).decodeFromString(field.getText());
    return BString.make(field.getText());
  }

  protected void doSetReadonly(boolean readonly) { field.setEditable(!readonly); }

  private final BTextField field = new BTextField("", 20);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringCE.class);
}
