// Stand-in for Niagara's com.tridium.workbench.ord.BComponentChooser, written from the seriesTransform module's calls.
// The ORD chooser that browses components (only its type is used).
package com.tridium.workbench.ord;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BComponentChooser
  extends BWidget
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentChooser.class);
}
