/*
 * Declares a Baja component type that adds no properties or actions of its own.
 */
package com.tridium.seriestransform.scale;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BScaleFactors extends BComponent
{
    //////////////////////////////////////////////////////////////////
    // Type
    //////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }
    /**
     * Loaded once when the class initializes; getType returns it for every instance.
     */
    public static final Type TYPE = Sys.loadType(BScaleFactors.class);
}
