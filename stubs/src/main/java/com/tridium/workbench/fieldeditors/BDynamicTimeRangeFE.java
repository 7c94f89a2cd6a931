// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BDynamicTimeRangeFE, written from the seriesTransform module's calls.
// Holds a dynamic time range; it offers nothing to edit here, so the range saves back unchanged.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BDynamicTimeRangeFE
  extends BWbFieldEditor
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDynamicTimeRangeFE.class);
}
