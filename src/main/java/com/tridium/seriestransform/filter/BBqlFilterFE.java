package com.tridium.seriestransform.filter;

import com.tridium.ui.BRoundedPopup;
import com.tridium.workbench.fieldeditors.BDialogFE;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;

/**
 * BBqlFilterFE is the dialog based field editor for a
 * BBqlFilterNode.
 *
 * @see BBqlFilterNode
 */

public class BBqlFilterFE extends BDialogFE
{

  /**
   * @exclude
   */
  public Type getType() { return TYPE; }

  public static final Type TYPE =
    Sys.loadType(BBqlFilterFE.class);

 /*----------------------------------------------------------------
  *                           Methods
  *----------------------------------------------------------------*/

  public BWbEditor getEditor()
  {
    // The field editor is its own workbench editor. The query builder is shown only inside the
    // popup.
    return this;
  }

  /**
   * Called when the edit button is pressed; creates the query
   * builder for the loaded filter node.
   */
  public void doEditPressed()
  {
    // a cancelled dialog drops its edits: reload the node's query.
    if (BRoundedPopup.open(this, filterNode.getDisplayName(null), editor, BDialog.OK | BDialog.CANCEL) != BDialog.OK)
      loadValue(filterNode, getCurrentContext());
  }

 /*----------------------------------------------------------------
  *                           loadValue
  *----------------------------------------------------------------*/

  /**
   * @see javax.baja.workbench.BWbEditor#doLoadValue(BObject, Context)
   */
  protected void doLoadValue(BObject object, Context context)
    throws Exception
  {
    // Upon loading the value, keep and lease the filter node.
    filterNode = (BBqlFilterNode) object;
    // Lease before the builder is built, since the builder's constructor reads the node's schema
    // and query text.
    filterNode.lease();
    // A new builder is made on every load, so it always starts from the node's stored query.
    // doEditPressed shows this same instance in its popup.
    editor = new BBqlFilterQueryBuilder(filterNode);

    // Set the builder to readonly if the obj is readonly.
    setReadonly(!(filterNode.getPermissions(context).hasOperatorWrite()));

    // set the editors visual content
    setContent(getEditButton());

    // link the modified commands for bottom level and field editors
    // so that they work in concert
    linkTo(editor,  BBqlFilterQueryBuilder.setModified, setModified);
  }

 /*----------------------------------------------------------------
  *                           saveValue
  *----------------------------------------------------------------*/

  /**
   * Save value for the FE, committing the query text back into
   * the BObject.
   *
   * @see javax.baja.workbench.fieldeditor.BWbFieldEditor#doSaveValue(BObject, Context ctx)
   */
  protected BObject doSaveValue(BObject object, Context ctx)
    throws CannotSaveException, Exception
  {
    // Saves into the object passed in, not into the filterNode field kept from loading.
    BBqlFilterNode filterNode = (BBqlFilterNode) object;

    // gather the query text from the builder
    String  str = editor.saveQuery();

    // prepare the bobject for set
    filterNode.lease();

    // store the new query text on the node
    filterNode.setQueryText(str);

    // return the updated node
    return filterNode;
  }

 /*----------------------------------------------------------------
  *                           setReadonly
  *----------------------------------------------------------------*/

  protected void doSetReadonly(boolean readonly)
  {
    // Needs the builder made in doLoadValue, which creates it before calling setReadonly.
    editor.setReadonly(readonly);
  }

 /*----------------------------------------------------------------
  *                           Data
  *----------------------------------------------------------------*/

  // keep reference to the dialog itself.
  private BBqlFilterQueryBuilder    editor;
  /**
   * Kept for the popup title and for reloading the query after a cancelled edit.
   */
  private BBqlFilterNode            filterNode;
}
