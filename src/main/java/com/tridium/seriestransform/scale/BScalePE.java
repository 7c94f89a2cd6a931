/*
 * Popup editor for a BScaleNode. Loading puts a BScaleFactorsEditor for the node's factors in as
 * content and passes its modified signal on to this editor. Saving writes the editor's rebuilt
 * factors back onto the node with setScaleFactors.
 */
package com.tridium.seriestransform.scale;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.popup.BIPopupEditor;

public class BScalePE
    extends BWbEditor
    implements BIPopupEditor
{

    /**
     * The editor itself is the popup's content.
     */
    public BWbEditor getEditor()
    {
        return this;
    }

    /////////////////////////////////////////////////////////////////////////
    // load value
    /////////////////////////////////////////////////////////////////////////

    protected void doLoadValue(BObject obj, Context ctx)
        throws Exception
    {
        // The loaded object must be a BScaleNode; any other type throws ClassCastException.
        scaleNode = ( BScaleNode )obj;
        BScaleFactors factors = scaleNode.getScaleFactors();
        factors.lease();

        // create the editor
        sfe = new BScaleFactorsEditor( factors );
        // A new inner editor is built on each load and replaces the previous content.
        setContent( sfe );

        // modified link
        linkTo( sfe, BScaleFactorsEditor.setModified, setModified );
    }

    /////////////////////////////////////////////////////////////////////////
    // save value
    /////////////////////////////////////////////////////////////////////////

    protected BObject doSaveValue(BObject obj, Context ctx)
    throws CannotSaveException, Exception
    {
        // Writes to the object passed in to save, not to the node that was loaded.
        BScaleNode node = ( BScaleNode )obj;

        // set the scale factors
        node.setScaleFactors(  sfe.getFactors() );

        return node;
    }

    protected void doSetReadonly(boolean readonly)
    {
    }

    public Type getType()
    {
        return TYPE;
    }
    
    /////////////////////////////////////////////////////////////////////////
    // Baja Type Boilerplate
    /////////////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType( BScalePE.class );

    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    private BScaleNode scaleNode;
    private BScaleFactorsEditor sfe;
}
