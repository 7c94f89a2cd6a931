package com.tridium.seriestransform.aggregate;

import com.tridium.seriestransform.functions.BFunctionMap;
import com.tridium.seriestransform.functions.BFunctionMapBuilder;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.popup.BIPopupEditor;

/**
 * Popup editor for the function map of an AggregateNode.<p>
 * The function map is edited through a BFunctionMapBuilder.
 *
 * @see javax.baja.seriestransform.graph.BGraphNode
 * @see com.tridium.seriestransform.aggregate.BAggregateNode
 */
public class BAggregatePE
  extends BWbEditor
  implements BIPopupEditor
{
/*+ ------------------------------------------------------------ BEGIN COMPONENT -+ */

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAggregatePE.class);

  //endregion Type

/*+ ------------------------------------------------------------ END COMPONENT -+ */
////////////////////////////////////////////////////////////////
// BIPopupEditor interface
////////////////////////////////////////////////////////////////

  /**
   * Implemented here by simply returning <code>this</code>.
   * @see javax.baja.workbench.popup.BIPopupEditor
   */
  public BWbEditor getEditor()
  {
    return this;
  }


////////////////////////////////////////////////////////////////
// Load / Save
////////////////////////////////////////////////////////////////

  /**
   * Overridden to perform value load into this editor.
   * @see javax.baja.workbench.BWbEditor
   */
  protected void doLoadValue(BObject input, Context cx)
    throws Exception
  {
    // The input must be a BAggregateNode, or the cast throws.
    BFunctionMap fm = ((BAggregateNode)input).getFunctionMap();
    builder = new BFunctionMapBuilder(fm);
    // Edits inside the builder mark this editor modified, so the framework knows there is
    // something to save.
    this.linkTo(builder, BFunctionMapBuilder.setModified, setModified);
    this.setContent(builder);
  }

  /**
   * Overriden to perform value save from user modified contents
   * @see javax.baja.workbench.BWbEditor
   */
  protected BObject doSaveValue(BObject obj, Context cx)
    throws CannotSaveException, Exception
  {
    BAggregateNode node = (BAggregateNode)obj;
    // Replaces the whole function map with the builder's result rather than merging into it.
    node.setFunctionMap(builder.saveMappings());
    return node;
  }

  /**
   * The builder exists only after doLoadValue has run.
   */
  protected void doSetReadonly(boolean readonly)
  { builder.doSetReadonly(readonly); }

////////////////////////////////////////////////////////////////
// fields
////////////////////////////////////////////////////////////////
  private BFunctionMapBuilder builder;

}
