/*
 * Edits a BFacets value that it keeps in a private field, opening the facets editor dialog from
 * the edit button and offering a history button of recently saved facets. Loading only stores the
 * value; saving returns it and records its encoded string in the history. Finishing the dialog or
 * picking a history entry loads the new facets and calls setModified, which BSchemaElement links
 * to its facetsChanged action.
 */
package com.tridium.seriestransform.schema;

import com.tridium.workbench.fieldeditors.BDialogFE;
import com.tridium.workbench.fieldeditors.facets.BFacetsEditor;

import javax.baja.log.Log;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.options.BMruButton;
import javax.baja.ui.pane.BFlowPane;

/**
 * BSchemaFacetsFE is a dialog field editor for {@link BFacets} values
 * with a history button of recently saved facets.
 */
public class BSchemaFacetsFE
  extends BDialogFE
{

  public Type getType() { return TYPE; }

  protected void doSetReadonly(boolean value)
  {
    // Read-only mode disables the history button so older facets cannot be picked.
    history.setEnabled(!value);
  }

  protected void doLoadValue(BObject value, Context cx)
  {
    // Only stores the value; the cast requires a BFacets.
    facets = (BFacets)value;
  }

  protected BObject doSaveValue(BObject value, Context cx)
    throws Exception
  {
    try
    {
      // A history failure is printed but does not stop the save, so the facets are still returned.
      history.getMruOptions().save(facets.encodeToString());
    }
    catch (Exception nevermind)
    {
      nevermind.printStackTrace();
    }
    return facets;
  }

  public BSchemaFacetsFE()
  {
    history.setMruController(new MruController());
    history.setButtonStyle(BButtonStyle.toolBar);

    BFlowPane pane = new BFlowPane();
    pane.add(null, getEditButton());
    pane.add(null, history);
    setContent(pane);
  }

  public String getFacetString()
  {
    try
    {
      // An editor that was never loaded has no facets and shows an empty string.
      if (facets == null)
      {
        return "";
      }
      // The facets serve as their own context for toString; a runtime failure is logged and also
      // gives an empty string.
      return facets.toString(facets);
    }
    catch (RuntimeException e)
    {
      log.error(e.getMessage(), e);
      return "";
    }
  }

  public void doEditPressed()
  {
    try
    {
      BFacets facets = BFacetsEditor.open(this, this.facets, isReadonly());
      // A null result is ignored, leaving the value and modified state unchanged.
      if (facets != null)
      {
        loadValue(facets, getCurrentContext());
        setModified();
      }
    }
    catch (Exception e)
    {
      BDialog.error(this, "Error", e.getMessage(), e);
    }
  }

//////////////////////////////////////////////////////////////////////////
// Inner Classes
//////////////////////////////////////////////////////////////////////////

  class MruController
    extends BMruButton.MruController
  {
    /**
     * Captured so the controller can load values into the enclosing editor.
     */
    final BSchemaFacetsFE owner;

    MruController()
    {
      owner = BSchemaFacetsFE.this;
    }

    public String toDisplayString(String txt)
    {
      try
      {
        // History entries are stored encoded and decoded only for display, falling back to the raw
        // text if parsing fails.
        return BFacets.make(txt).toString(null);
      }
      catch (Exception e)
      {
        log.error(e.getMessage(), e);
        return txt;
      }
    }

    public void select(String selected)
    {
      try
      {
        // A chosen entry is decoded and loaded as if edited, so setModified notifies listeners
        // just as the dialog does.
        owner.loadValue(BFacets.make(selected), owner.getCurrentContext());
        owner.setModified();
      }
      catch (Exception e)
      {
        log.error(e.getMessage(), e);
      }
    }
  }

//////////////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////////////////

  private BFacets facets;
  private BMruButton history = new BMruButton("facetsFE");

  // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Type
  // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  public static final Type TYPE = Sys.loadType(BSchemaFacetsFE.class);

  // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
  // Logging
  // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  private static final Log log = Log.getLog("seriesTransformUI");
}
