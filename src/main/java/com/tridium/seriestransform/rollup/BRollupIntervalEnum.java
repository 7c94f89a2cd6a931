/*
 * Defines the frozen set of rollup interval choices, with ordinals 0 to 7 and one constant per
 * ordinal. Values can be looked up by ordinal or by tag, and both lookups go through the shared
 * enum range.
 */
package com.tridium.seriestransform.rollup;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Rollup interval enumeration
 */
public final class BRollupIntervalEnum extends BFrozenEnum
{                                                  

  public static final int CUSTOM = 0;
  public static final int FIVE_MIN = 1;
  public static final int FIFTEEN_MIN = 2;
  public static final int THIRTY_MIN = 3; 
  public static final int HOURLY = 4;
  public static final int DAILY = 5;
  public static final int MONTHLY = 6;
  public static final int YEARLY = 7;

  public static final BRollupIntervalEnum custom = 
    new BRollupIntervalEnum(CUSTOM);  
  public static final BRollupIntervalEnum fiveMin = 
    new BRollupIntervalEnum(FIVE_MIN);
  public static final BRollupIntervalEnum fifteenMin =
    new BRollupIntervalEnum(FIFTEEN_MIN); 
  public static final BRollupIntervalEnum thirtyMin =
    new BRollupIntervalEnum(THIRTY_MIN); 
  public static final BRollupIntervalEnum hourly = 
    new BRollupIntervalEnum(HOURLY);
  public static final BRollupIntervalEnum daily = 
    new BRollupIntervalEnum(DAILY);
  public static final BRollupIntervalEnum monthly = 
    new BRollupIntervalEnum(MONTHLY);  
  public static final BRollupIntervalEnum yearly = 
      new BRollupIntervalEnum(YEARLY); 

  /**
   * The default is custom, which is also the only choice for which BRollupIntervalFE shows its
   * time editor.
   */
  public static final BRollupIntervalEnum DEFAULT = custom; 
  
  public static final BRollupIntervalEnum make(int ordinal)
  {
    // Any constant's range would serve because they all share one range, and custom is used as the
    // entry point into it. An ordinal outside 0 to 7 is resolved by the range, not checked here.
    return (BRollupIntervalEnum)custom.getRange().get(ordinal, false);
  }

  public static final BRollupIntervalEnum make(String tag)
  {
    return (BRollupIntervalEnum)custom.getRange().get(tag);
  }

  public final Type getType() { return TYPE; }
  public static final Type TYPE;

  /**
   * Private, so the eight constants above are the only instances, and other code gets values
   * through make.
   */
  private BRollupIntervalEnum(int ord)
  {
    super(ord);
  }

  static 
  {
    TYPE = Sys.loadType(BRollupIntervalEnum.class);
  }  
  
}
