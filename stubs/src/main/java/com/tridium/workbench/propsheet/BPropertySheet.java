// Stand-in for Niagara's com.tridium.workbench.propsheet.BPropertySheet, written from the seriesTransform module's calls.
// The Workbench property sheet, the host of field editors (only its type is used).
package com.tridium.workbench.propsheet;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BPropertySheet
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPropertySheet.class);
}
