// Stand-in for Niagara's com.tridium.kitpx.BBoundLabelBinding, written from the seriesTransform module's calls.
// The binding of a bound label: its ORD names the value the label shows.
package com.tridium.kitpx;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;

public class BBoundLabelBinding
  extends BBinding
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBoundLabelBinding.class);
}
