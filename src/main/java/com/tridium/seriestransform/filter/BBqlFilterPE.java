package com.tridium.seriestransform.filter;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.popup.BIPopupEditor;

/**
 * BBqlFilterPE is the popup editor for a BBqlFilterNode.
 *
 * @see BBqlFilterNode
 */

public class BBqlFilterPE extends BWbEditor implements BIPopupEditor
{

  /**
   * @exclude
   */
  public Type getType() { return TYPE; }

  public static final Type TYPE =
    Sys.loadType(BBqlFilterPE.class);

 /*----------------------------------------------------------------
  *                           Methods
  *----------------------------------------------------------------*/

  public BWbEditor getEditor()
  {
    // The popup editor is its own workbench editor.
    return this;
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
    // Upon loading the value of the filter node,
    // let's create the query builder for it.
    BBqlFilterNode  filterNode = (BBqlFilterNode) object;
    // Lease before the builder reads the node's schema and query text.
    filterNode.lease();

    // Unlike the dialog field editor, this shows the builder directly as its content, with no edit
    // button.
    editor = new BBqlFilterQueryBuilder(filterNode);

    // Set the builder to readonly if the obj is readonly.
    setReadonly(!(filterNode.getPermissions(context).hasOperatorWrite()));

    // install the builder as this editor's content
    setContent(editor);

    // link the modified commands for bottom level and field editors
    // so that they work in concert
    linkTo(editor,  BBqlFilterQueryBuilder.setModified, setModified);
  }

 /*----------------------------------------------------------------
  *                           saveValue
  *----------------------------------------------------------------*/

  /**
   * Save value for the editor, committing the query text back into
   * the BObject.
   *
   * @see javax.baja.workbench.fieldeditor.BWbFieldEditor#doSaveValue(BObject, Context ctx)
   */
  protected BObject doSaveValue(BObject object, Context ctx)
    throws CannotSaveException, Exception
  {
    // Saves into the object passed in. The node loaded earlier is not kept.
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
  private BBqlFilterQueryBuilder editor;
}
