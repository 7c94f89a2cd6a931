// Stand-in for Niagara's com.tridium.px.editor.make.BMwPropertyBatch, written from the seriesTransform module's calls.
// The Make Widget choice that makes widgets for the properties of the dropped objects.
package com.tridium.px.editor.make;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMwPropertyBatch
  extends BMwConfig
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMwPropertyBatch.class);
}
