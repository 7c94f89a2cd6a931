// Stand-in for Niagara's com.tridium.workbench.fieldeditors.facets.BFacetsFE, written from the seriesTransform module's calls.
// Edits facets through the facets dialog (BFacetsEditor) opened by its edit button.
package com.tridium.workbench.fieldeditors.facets;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import com.tridium.workbench.fieldeditors.BDialogFE;

public class BFacetsFE
  extends BDialogFE
{
  public BFacetsFE() { setContent(getEditButton()); }

  protected void doLoadValue(BObject value, Context cx) { facets = (BFacets)value; }
  protected BObject doSaveValue(BObject value, Context cx) { return facets; }

  public void doEditPressed()
  {
    BFacets edited = BFacetsEditor.open(this, facets, isReadonly());
    if (edited == null) return;
    facets = edited;
    setModified();
  }

  private BFacets facets;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacetsFE.class);
}
