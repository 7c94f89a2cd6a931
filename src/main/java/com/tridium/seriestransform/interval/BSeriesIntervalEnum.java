/*
 * Defines the fixed set of interval choices used by series intervals: ten ordinals, 0 through 9,
 * each with one shared constant instance built by the private constructor. The make methods turn
 * an ordinal or a tag back into one of those instances. Because the constructor is private,
 * callers get instances only from the constants or from make. That lets code elsewhere compare
 * them with ==.
 */
package com.tridium.seriestransform.interval;

import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This enum repesents time intervals for SeriesInterval object
 *
 */
public final class
  BSeriesIntervalEnum
  extends BFrozenEnum
{
  /**
   * Ordinals run without gaps from 0 to 9. Each int here must equal the ordinal passed to its
   * matching instance below.
   */
  public final static int AUTO           = 0;
  public final static int CUSTOM         = 1;
  public final static int FIVE_MIN       = 2;
  public final static int FIFTEEN_MIN    = 3;
  public final static int THIRTY_MIN     = 4;
  public final static int HOURLY         = 5;
  public final static int DAILY          = 6;
  public final static int MONTHLY        = 7;
  public final static int YEARLY         = 8;
  public final static int NONE           = 9;
  

  /**
   * Each instance is built once from its int ordinal. For example, fiveMin carries ordinal 2.
   */
  public final static BSeriesIntervalEnum auto = new BSeriesIntervalEnum(AUTO);
  public final static BSeriesIntervalEnum custom = new BSeriesIntervalEnum(CUSTOM);
  public final static BSeriesIntervalEnum fiveMin = new BSeriesIntervalEnum(FIVE_MIN);
  public final static BSeriesIntervalEnum fifteenMin = new BSeriesIntervalEnum(FIFTEEN_MIN);
  public final static BSeriesIntervalEnum thirtyMin = new BSeriesIntervalEnum(THIRTY_MIN);
  public final static BSeriesIntervalEnum hourly = new BSeriesIntervalEnum(HOURLY);
  public final static BSeriesIntervalEnum daily = new BSeriesIntervalEnum(DAILY);
  public final static BSeriesIntervalEnum monthly = new BSeriesIntervalEnum(MONTHLY);
  public final static BSeriesIntervalEnum yearly = new BSeriesIntervalEnum(YEARLY);
  public final static BSeriesIntervalEnum none = new BSeriesIntervalEnum(NONE);

  public final static Type TYPE = Sys.loadType(BSeriesIntervalEnum.class);
  /**
   * auto, ordinal 0, is also the default value of the desc property on BSeriesInterval.
   */
  public final static BSeriesIntervalEnum DEFAULT = auto;

  public final Type getType() { return TYPE; }

////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////

  /**
   * Get the enum for the given ordinal.
   */
  public static final BSeriesIntervalEnum make(int n)
  {
    // The range is read from the auto instance. It is the same range that BSeriesIntervalFE walks
    // to fill its drop-down.
    BEnumRange range = auto.getRange();
    // Looks up the ordinal in the range and casts the entry back to this enum type, so make(2)
    // yields fiveMin.
    return (BSeriesIntervalEnum)range.get(n, false);
  }

  /**
   * Get the enum for the given tag.
   */
  public static final BSeriesIntervalEnum make(String name)
  {
    BEnumRange range = auto.getRange();
    // Resolves by tag through the same range, so the argument must be one of the tags registered
    // for these constants.
    return (BSeriesIntervalEnum)range.get(name);
  }

  ////////////////////////////////////////////////////////////////
// Constructor 
////////////////////////////////////////////////////////////////

  /**
   * Constructor
   */
  private BSeriesIntervalEnum(int ordinal) { super(ordinal); }

}
