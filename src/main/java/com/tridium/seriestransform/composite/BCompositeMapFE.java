/*
 * Field editor for a composite node's mapping map that shows only an edit button; pressing it
 * opens the builder popup and keeps the returned map when it differs from the current one.
 */
package com.tridium.seriestransform.composite;

import com.tridium.workbench.fieldeditors.BDialogFE;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.CannotSaveException;

public class BCompositeMapFE extends BDialogFE
{
  public static final Type TYPE = Sys.loadType(BCompositeMapFE.class);
  public Type getType() { return TYPE; }
  
  private BCompositeNode compositeNode;
  private BCompositeMap compositeMap;
  
  protected void doLoadValue(BObject in, Context cx) throws Exception
  {
    compositeMap = (BCompositeMap) in;
    compositeMap.lease();
    compositeNode = (BCompositeNode) compositeMap.getParent();
    // Read-only unless the context's permissions on the parent node include operator write; the
    // builder popup then opens read-only.
    setReadonly(!compositeNode.getPermissions(cx).hasOperatorWrite());
    setContent(getEditButton());
  }
  
  protected void doSetReadonly(boolean b) { }
  
  protected BObject doSaveValue(BObject object, Context cx) throws CannotSaveException, Exception
  {
    // Returns the map held by this editor, which is the builder's result after a changed edit.
    return compositeMap;
  }

  public void doEditPressed()
  {
    BCompositeMap cm = BCompositeBuilder.open(this, compositeNode, isReadonly());
    // A cancelled popup gives null and an equivalent map changes nothing, so neither marks the
    // editor modified.
    if (cm == null || compositeMap.equivalent(cm)) return;
    compositeMap = cm;
    setModified();
  }
}
