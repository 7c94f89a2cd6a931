/*
 * Declares a BMwActionBatch subtype whose load step disables its inherited command.
 */
package com.tridium.seriestransform.px.editor.make;

import com.tridium.px.editor.make.BMwActionBatch;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * mwActions
 *
 */
public class BMwActions
  extends BMwActionBatch
{
////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public final static Type TYPE = Sys.loadType(BMwActions.class);
  
  /**
   * Reports the base action batch type as the superseding type.
   */
  public BTypeSpec getSuperceedingType() { return BMwActionBatch.TYPE.getTypeSpec(); }

//////////////////////////////////////////////////////////////////////////
// Object
//////////////////////////////////////////////////////////////////////////

  public void load()
  {
    // Loading leaves the inherited command disabled.
    command.setEnabled(false);
  }  
}
