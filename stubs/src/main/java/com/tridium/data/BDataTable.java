// Stand-in for Niagara's com.tridium.data.BDataTable, written from the seriesTransform module's calls.
// A table of data; the module makes one only to ask for the agents (views) registered on its type.
package com.tridium.data;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDataTable
  extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataTable.class);
}
