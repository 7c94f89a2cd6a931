// Stand-in for Niagara's com.tridium.fox.sys.data.BDataChannel, written from the seriesTransform module's calls.
// Resolves an ORD on the station side (the station in this VM) and hands back the resolved object.
package com.tridium.fox.sys.data;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDataChannel
  extends BObject
{
  public BObject resolve(BOrd ord) throws Exception { return ord.get(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDataChannel.class);
}
