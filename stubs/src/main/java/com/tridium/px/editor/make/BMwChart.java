// Stand-in for Niagara's com.tridium.px.editor.make.BMwChart, written from the seriesTransform module's calls.
// The Make Widget choice that makes a chart of the dropped objects.
package com.tridium.px.editor.make;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMwChart
  extends BMwConfig
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMwChart.class);
}
