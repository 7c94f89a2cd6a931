/*
 * Popup editor for a terminal node. Loading builds a BTerminalBuilder over the node and shows it,
 * and saving writes the builder's row order back to the node as its mappings. Saving must come
 * after a load, because it uses the node and builder stored there.
 */
package com.tridium.seriestransform.terminal;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.popup.BIPopupEditor;

public class BTerminalPE extends BWbEditor implements BIPopupEditor
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTerminalPE.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private BTerminalNode terminalNode;
  private BTerminalBuilder builder;

  public BTerminalPE()
  {
    super();
  }

  public BWbEditor getEditor()
  {
    return this;
  }

  protected void doLoadValue(BObject object, Context context) throws Exception
  {
    terminalNode = (BTerminalNode)object;
    terminalNode.lease(1);
    builder = new BTerminalBuilder(terminalNode);
    setContent(builder);
    // Forwards the builder's setModified to this editor, so each row move marks the editor as
    // having unsaved changes.
    linkTo(builder, BTerminalBuilder.setModified, setModified);
  }

  protected BObject doSaveValue(BObject object, Context context)
    throws CannotSaveException, Exception
  {
    terminalNode.lease();

    BTerminalMap map = builder.getTerminalMappings();
    terminalNode.setMappings(map);

    return terminalNode;
  }

}
