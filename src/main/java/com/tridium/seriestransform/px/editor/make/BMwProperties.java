/*
 * Declares a BMwPropertyBatch subtype whose load step disables its inherited command.
 */
package com.tridium.seriestransform.px.editor.make;

import com.tridium.px.editor.make.BMwPropertyBatch;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * MwProperties
 *
 */
public class BMwProperties extends BMwPropertyBatch
{

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public final static Type TYPE = Sys.loadType(BMwProperties.class);
  
  /**
   * Reports the base property batch type as the superseding type.
   */
  public BTypeSpec getSuperceedingType() { return BMwPropertyBatch.TYPE.getTypeSpec(); }

//////////////////////////////////////////////////////////////////////////
// Object
//////////////////////////////////////////////////////////////////////////

  public void load()
  {
    // Loading leaves the inherited command disabled.
    command.setEnabled(false);
  }  
}
