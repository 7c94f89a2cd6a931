package com.tridium.seriestransform.interval;

import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This component represents a time interval of either a standard
 * enum of described by an actual RelTime value
 *
 */
public final class BSeriesInterval
  extends BComponent
{
////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * This holds the RelTime value
   */
  public final static Property time = newProperty(0, BRelTime.DEFAULT, BFacets.make(BFacets.MIN, BRelTime.makeSeconds(1)));

  /**
   * Get the time property.
   * This holds the RelTime value.
   */
  public final BRelTime getTime() { return (BRelTime)get(time); }

  /**
   * Set the time property.
   * This holds the RelTime value.
   */
  public final void setTime(BRelTime v) { set(time, v, null); }

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /**
   * The value {@link BSeriesIntervalEnum#custom} represents a custom RelTime value
   */
  public final static Property desc = newProperty(0, BSeriesIntervalEnum.auto, null);

  /**
   * Get the desc property.
   * This holds the value that tells how a RelTime value was created, standard enum or custom.
   */
  public final BSeriesIntervalEnum getDesc() { return (BSeriesIntervalEnum)get(desc); }

  /**
   * Set the desc property.
   * This holds the value that tells how a RelTime value was created, standard enum or custom.
   */
  public final void setDesc(BSeriesIntervalEnum v) { set(desc, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public final Type getType() { return TYPE; }
  public final static Type TYPE = Sys.loadType(BSeriesInterval.class);
  
/**
     * Are two SeriesInterval equal ?
     * Two SeriesInterval  are equal if both have the same time and the same enum.
     */
    public final synchronized boolean equivalent(Object v)
    {
      // A null or any object that is not a BSeriesInterval is never equivalent; instanceof is
      // false for null.
      if (!(v instanceof BSeriesInterval)) return false;
      BSeriesInterval other = (BSeriesInterval) v;
      BRelTime timeOther = other.getTime();
      BRelTime timeThis = this.getTime();
      BSeriesIntervalEnum intervalOther = other.getDesc();
      BSeriesIntervalEnum intervalThis = this.getDesc();
      // Both parts must match. Equal times with different descs, such as custom and hourly, are
      // not equivalent. Descs are compared by ordinal, not by instance.
      return timeOther.equals(timeThis) && (intervalOther.getOrdinal() == intervalThis.getOrdinal());
    }
}
