package com.tridium.seriestransform.scale;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 Associates a scale factor with a field in the input series.
 */
public class BScaleFactor extends BComponent
{
    /*-
     class BScaleFactor
     {
       property inputFieldName : String
       property inputFieldType : BTypeSpec
       
       property factor : double
     }
     -*/

    //////////////////////////////////////////////////////////////////
    // Property "inputFieldName"
    //////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code inputFieldName} property.
     *
     * @see BScaleFactor#getInputFieldName
     * @see BScaleFactor#setInputFieldName
     */
    public static final Property inputFieldName = newProperty(
        0,
        "",
        null);
    
    /**
     * Get the {@code inputFieldName} property.
     *
     * @see BScaleFactor#inputFieldName
     */
    public String getInputFieldName() { return getString(inputFieldName); }
    
    /**
     * Set the {@code inputFieldName} property.
     *
     * @see BScaleFactor#inputFieldName
     */
    public void setInputFieldName(String v) { setString(inputFieldName, v, null); }

    //////////////////////////////////////////////////////////////////
    // Property "inputFieldType"
    //////////////////////////////////////////////////////////////////

    /**
     * The type of the input field to scale.
     *
     * @see BScaleFactor#getInputFieldType
     * @see BScaleFactor#setInputFieldType
     */
    public static final Property inputFieldType = newProperty(0, BTypeSpec.make("baja:String"), null);

    /**
     * The type of the input field to scale.
     *
     * @see BScaleFactor#inputFieldType
     */
    public BTypeSpec getInputFieldType() { return (BTypeSpec)get(inputFieldType); }

    /**
     * The type of the input field to scale.
     *
     * @see BScaleFactor#inputFieldType
     */
    public void setInputFieldType(BTypeSpec v) { set(inputFieldType, v, null); }

    //////////////////////////////////////////////////////////////////
    // Property "factor"
    //////////////////////////////////////////////////////////////////
    
    /**
     * Slot for the {@code factor} property.
     *
     * @see BScaleFactor#getFactor
     * @see BScaleFactor#setFactor
     */
    public static final Property factor = newProperty(0, 0.0, null);
    
    /**
     * Get the {@code factor} property.
     *
     * @see BScaleFactor#factor
     */
    public double getFactor() { return getDouble(factor); }
    
    /**
     * Set the {@code factor} property.
     *
     * @see BScaleFactor#factor
     */
    public void setFactor(double v) { setDouble(factor, v, null); }

    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////
    
    public Type getType() { return TYPE; }
    /**
     * Registers this class with the type system. getType returns this value.
     */
    public static final Type TYPE = Sys.loadType(BScaleFactor.class);

    /**
     * Shows the field and its factor, for example "kWh * 0.001". A new instance has an empty name
     * and a factor of 0.0.
     */
    public String toString(Context cx)
    {
        return getInputFieldName() + " * " + getFactor();
    }
}
