// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BRelTimeFE, written from the seriesTransform module's calls.
// Edits a relative time as its encoding (milliseconds) in a text field, as the string editor does.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRelTimeFE
  extends BStringFE
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTimeFE.class);
}
