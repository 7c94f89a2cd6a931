/*
 * Holds one rollup period as a component with two properties: a relative time length and an enum
 * choice that labels it. BRollupIntervalFE edits both, and BRollupNode rejects a custom choice
 * whose time equals BRelTime.DEFAULT.
 */
package com.tridium.seriestransform.rollup;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BRollupInterval represents a time interval between rollup events.
 *
 */
public final class BRollupInterval
  extends BComponent
{
  public final BRelTime getTime() { return (BRelTime)get(time); }
  public final void setTime(BRelTime v) { set(time,v,null); }
  
  /**
   * Defaults to one minute, and the MIN facet sets a lower bound of one second for editors.
   */
  public static final Property time = newProperty(0, 
                                                  BRelTime.makeMinutes(1), 
                                                  BFacets.make(BFacets.MIN, BRelTime.makeSeconds(1)));
  
  public final BRollupIntervalEnum getDesc() { return (BRollupIntervalEnum)get(desc); }
  public final void setDesc(BRollupIntervalEnum v) { set(desc,v,null); }
  
  public static final Property desc = newProperty(0, BRollupIntervalEnum.custom, null);
  
  public final Type getType() { return TYPE; }
  public static final Type TYPE;

  static 
  {
    TYPE = Sys.loadType(BRollupInterval.class);
  }  
}
