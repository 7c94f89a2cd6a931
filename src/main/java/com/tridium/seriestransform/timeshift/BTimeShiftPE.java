/*
 * Popup editor for a time-shift node that shows a relative-time field editor for the node's shift
 * and writes the edited value back on save.
 */
package com.tridium.seriestransform.timeshift;

import com.tridium.workbench.fieldeditors.BRelTimeFE;

import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.popup.BIPopupEditor;

public class BTimeShiftPE extends BWbEditor implements BIPopupEditor
{
    public Type getType() { return TYPE; }
    static public final Type TYPE = Sys.loadType(BTimeShiftPE.class);

    public BWbEditor getEditor()
    {
        return this;
    }

    protected void doLoadValue(BObject value, Context cx) throws Exception
    {
        BTimeShiftNode node = (BTimeShiftNode)value;
        node.lease();
        
        // The field editor is created only here, so doSaveValue and doSetReadonly rely on a load
        // having happened first.
        relTimeFE = new BRelTimeFE();
        relTimeFE.loadValue(node.getShift());
        setContent(relTimeFE);
        // Forwards the field editor's modified event so edits mark this popup editor modified.
        linkTo(relTimeFE, BRelTimeFE.setModified, setModified);
    }

    protected BObject doSaveValue(BObject value, Context cx) throws CannotSaveException, Exception
    {
        BTimeShiftNode node = (BTimeShiftNode)value;
        node.setShift((BRelTime)relTimeFE.saveValue());
        return node;
    }

    protected void doSetReadonly(boolean readonly)
    {
        relTimeFE.setReadonly(readonly);
    }
    
    private BRelTimeFE relTimeFE;
}
