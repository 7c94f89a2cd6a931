// Stand-in for Niagara's com.tridium.workbench.celleditors.BStringCE, written from the seriesTransform module's calls.
// Edits a string cell, or any other simple without a cell editor of its own, through the string
// field editor it shows (BStringFE).
package com.tridium.workbench.celleditors;

import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.celleditor.BWbCellEditor;

public class BStringCE
  extends BWbCellEditor
{
  public BStringCE()
  {
    setContent(fe);
    linkTo(fe, BStringFE.setModified, setModified);
  }

  protected void doLoadValue(BObject value, Context cx) { fe.loadValue(value, cx); }
  protected BObject doSaveValue(BObject value, Context cx) throws Exception { return fe.saveValue(value, cx); }
  protected void doSetReadonly(boolean readonly) { fe.setReadonly(readonly); }

  private final BStringFE fe = new BStringFE();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringCE.class);
}
