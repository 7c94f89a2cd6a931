package com.tridium.seriestransform.filter;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Filter operator enumeration. AND or OR
 *
 */
public final class BMatchTypeEnum extends BFrozenEnum
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

//region Constructor
  private BMatchTypeEnum(int ordinal) { super(ordinal); }
//endregion Constructor
//region Static Variables
  public static final BMatchTypeEnum matchAll = new BMatchTypeEnum(BMatchTypeEnum.MATCH_ALL);
  /**
   * MATCH_ALL and MATCH_ANY are compile-time constants, so these instances can use them before
   * their declarations further down.
   */
  public static final BMatchTypeEnum matchAny = new BMatchTypeEnum(BMatchTypeEnum.MATCH_ANY);

//endregion Static Variables
//region Static Methods
  public static final BMatchTypeEnum make(int ordinal)
  {
    // Looks the ordinal up in the range shared by matchAll, so only 0 and 1 map to an instance.
    return (BMatchTypeEnum)matchAll.getRange().get(ordinal, false);
  }
  public static final BMatchTypeEnum make(String tag)
  {
    return (BMatchTypeEnum)matchAll.getRange().get(tag);
  }
//endregion Static Methods
//region Type
  public final Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BMatchTypeEnum.class);
//endregion Type
//region Static Object
  public static final BMatchTypeEnum DEFAULT = matchAll;
//endregion Static Object
//region Fields
  public static final int MATCH_ALL = 0;
  /**
   * DEFAULT and both lookups depend on these ordinals staying 0 and 1.
   */
  public static final int MATCH_ANY = 1;
//endregion Fields

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
