package com.tridium.seriestransform.terminal;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One output field of a terminal: the field's name and its type as a BTypeSpec string.
 */
public class BTerminalMapping extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "elementName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>elementName</code> property.
   * @see #getElementName
   * @see #setElementName
   */
  public static final Property elementName = newProperty(0, "", null);
    
  /**
   * Get the <code>elementName</code> property.
   * @see #elementName
   */
  public String getElementName() { return getString(elementName); }
    
  /**
   * Set the <code>elementName</code> property.
   * @see #elementName
   */
  public void setElementName(String v) { setString(elementName, v, null); }
    
////////////////////////////////////////////////////////////////
// Property "typeName"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the <code>typeName</code> property.
   * @see #getTypeName
   * @see #setTypeName
   */
  public static final Property typeName = newProperty(0, "", null);
    
  /**
   * Get the <code>typeName</code> property.
   * @see #typeName
   */
  public String getTypeName() { return getString(typeName); }
    
  /**
   * Set the <code>typeName</code> property.
   * @see #typeName
   */
  public void setTypeName(String v) { setString(typeName, v, null); }
    
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTerminalMapping.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BTerminalMapping()
  {
    super();
  }

  /**
   * type should be in a form that BTypeSpec.make accepts. BTerminalMap.correspondsTo treats an
   * empty type as a mismatch.
   */
  public BTerminalMapping(String field, String type)
  {
    super();
    this.setElementName(field);
    this.setTypeName(type);
  }

  /**
   * Gives "elementName: typeName"; for example, a field "a" with type "b" shows as "a: b".
   */
  public String toString(Context cx)
  {
    return this.getElementName() + ": " + this.getTypeName();
  }

  public String toDebugString()
  {
    return this.getElementName() + ": " + this.getTypeName();
  }

}
