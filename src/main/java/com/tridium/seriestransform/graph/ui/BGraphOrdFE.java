/*
 * Ord field editor limited to the component chooser. loadTypes returns a one-element array holding
 * that chooser's type, and each load resets the inherited defaultBrowse command to the same type.
 */
package com.tridium.seriestransform.graph.ui;

import com.tridium.workbench.fieldeditors.BOrdFE;
import com.tridium.workbench.ord.BComponentChooser;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Ord field editor for generating ord from ComponentChooser
 */
public class BGraphOrdFE
    extends BOrdFE
{

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGraphOrdFE.class);

  public BGraphOrdFE()
  {
    super();
  }

  public TypeInfo[] loadTypes()
  {
    TypeInfo[] choosers = {
        BComponentChooser.TYPE.getTypeInfo(),
    };
    return choosers;
  }  

  protected void doLoadValue(BObject value, Context cx)
  {
    super.doLoadValue(value, cx);
    // Runs after the superclass load so this assignment is the one left in place.
    defaultBrowse.info = BComponentChooser.TYPE.getTypeInfo();
  }
}
