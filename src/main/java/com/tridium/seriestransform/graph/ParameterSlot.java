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
  public ParameterSlot(String ordStr, String s,
                             Type t, int f)
  {
    initDefaults();
    slotPathOrd = ordStr;
    slot = s;
    type = t;
    flags = f;
  }

/*+ ------------------------------------------------------------
  //// SimpleParam Members
  ------------------------------------------------------------ +*/


  public String getSlotPathOrdStr() { return slotPathOrd; }

  public void setSlotPathOrdStr(String val) { slotPathOrd = val; }

  public SlotPath getSlotPath()
  {
    String tempOrd = slotPathOrd;
    if (tempOrd.startsWith(BSlotScheme.INSTANCE.getId()))
    {
      tempOrd = tempOrd.substring(BSlotScheme.INSTANCE.getId().length() + 1);
    }
    return new SlotPath(tempOrd + "/" + slot);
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
       boolean result = false;
       if (ps.slot.equals(this.slot) && ps.slotPathOrd.equals(this.slotPathOrd))
         result = true;
      return result;
    }
    return false;
  }

    public int hashCode() {
      String temp = slotPathOrd +
              slot;
      return temp.hashCode();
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
