package com.tridium.seriestransform.graph;

import javax.baja.naming.BSlotScheme;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Type;

/**
 * Describes a slot, addressed by a slot path ord and a slot name,
 * used as a transform parameter.
 */
public class ParameterSlot
{
///// CONSTRUCTORS /////


/** Default constructor */
  public ParameterSlot() { initDefaults(); }

/** Preferred constructor */
  public ParameterSlot(String ordStr, String slotName,
                             Type slotType, int slotFlags)
  {
    initDefaults();
    slotPathOrd = ordStr;
    slot = slotName;
    type = slotType;
    flags = slotFlags;
  }

/*+ ------------------------------------------------------------
  //// SimpleParam Members
  ------------------------------------------------------------ +*/


  public String getSlotPathOrdStr() { return slotPathOrd; }

  public void setSlotPathOrdStr(String val) { slotPathOrd = val; }

  public SlotPath getSlotPath()
  {
    String path = slotPathOrd;
    // A leading scheme id is removed along with the one character after it, the separator. If the
    // id is "slot", "slot:/Folder" with slot "out" gives "/Folder/out".
    if (path.startsWith(BSlotScheme.INSTANCE.getId()))
    {
      path = path.substring(BSlotScheme.INSTANCE.getId().length() + 1);
    }
    // slotPathOrd must be set first; the default constructor leaves it null.
    return new SlotPath(path + "/" + slot);
  }

  public String getSlot() { return slot; }

  public void setSlot(String val) { slot = val; }

  public Type getType() { return type; }

  public void setType(Type val) { type = val; }

  public int getFlags() { return flags; }

  public void setFlags(int val) { flags = val; }


  /* Equality is decided by slot and slotPathOrd only;
     type and flags are ignored.
  */
  public boolean equals(Object o)
  {
     if (o instanceof ParameterSlot)
     {
       ParameterSlot ps = (ParameterSlot)o;
       // Both objects must have slot and slotPathOrd set before comparing.
       return ps.slot.equals(this.slot) && ps.slotPathOrd.equals(this.slotPathOrd);
    }
    return false;
  }

    public int hashCode() {
      // The hash uses only the two fields equals compares, so equal slots hash alike.
      return (slotPathOrd + slot).hashCode();
    }

///// DATA MEMBERS /////

  private String slotPathOrd;
  private String slot;
  private Type type;
  private int flags;

///// METHODS /////

  private final void initDefaults() {
    flags = 0;
  }


}
