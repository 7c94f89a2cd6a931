// Stand-in for Niagara's com.tridium.px.editor.make.BMwActionBatch, written from the seriesTransform module's calls.
// The Make Widget choice that makes buttons for the actions of the dropped objects.
package com.tridium.px.editor.make;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMwActionBatch
  extends BMwConfig
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMwActionBatch.class);
}
