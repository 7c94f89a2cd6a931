package com.tridium.seriestransform.graph.ui;

import com.tridium.seriestransform.BTransformQuery;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.celleditor.BButtonCE;

/**
 * BTransformQueryCE provides the property sheet trigger button to launch the
 * BTransformQueryEditor dialog.  Basically just a button without any default
 * implementation.
 *
 */
public class BTransformQueryCE
        extends BButtonCE
{
    @Override
    protected BObject dialog()
            throws Exception
    {
        // A null base makes the editor derive its base from the active Workbench ORD. A null value
        // is replaced by a new query, and cancelling returns null.
        return BTransformQueryEditor.open(this, null, (BTransformQuery) value, getCurrentContext());
    }
//BEGIN AUTOMATICALLY INSERTED CODE: DO NOT MODIFY

// BEGIN TYPE
  public static final Type TYPE = Sys.loadType(BTransformQueryCE.class);
  public Type getType() { return TYPE;}
// END TYPE


//END AUTOMATICALLY INSERTED CODE


}
