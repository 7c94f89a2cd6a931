// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BRelTimeFE, written from the seriesTransform module's calls.
// Edits a relative time as its encoding (milliseconds) in a text field, as the string editor does.
// A time outside the "min" and "max" facets it was loaded with cannot be saved.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.CannotSaveException;

public class BRelTimeFE
  extends BStringFE
{
  protected BObject doSaveValue(BObject value, Context cx) throws Exception
  {
    BRelTime time = (BRelTime)super.doSaveValue(value, cx);
    BObject min = cx == null ? null : cx.getFacet("min");
    BObject max = cx == null ? null : cx.getFacet("max");
    if (min != null && time.compareTo(min) < 0 || max != null && time.compareTo(max) > 0) throw new CannotSaveException();
    return time;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTimeFE.class);
}
