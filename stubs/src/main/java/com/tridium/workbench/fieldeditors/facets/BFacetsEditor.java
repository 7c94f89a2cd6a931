// Stand-in for Niagara's com.tridium.workbench.fieldeditors.facets.BFacetsEditor, written from the seriesTransform module's calls.
// The facets dialog. It cannot be answered here: open returns null when the dialog answer (BDialog)
// is not OK or the facets are read-only, else the answer set by a test, by default the facets given.
package com.tridium.workbench.fieldeditors.facets;

import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BFacetsEditor
  extends BWidget
{
  public static BFacets open(BWidget owner, BFacets facets, boolean readonly)
  {
    if (BDialog.open(owner, "Facets", null, BDialog.OK | BDialog.CANCEL) != BDialog.OK || readonly) return null;
    return answer != null ? answer : facets;
  }

  /** Test only: the facets open returns from now on; null gives back the facets given. */
  public static void setAnswer(BFacets facets) { answer = facets; }

  private static volatile BFacets answer;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacetsEditor.class);
}
