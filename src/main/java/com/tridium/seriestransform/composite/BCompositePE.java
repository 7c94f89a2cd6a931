/*
 * Popup editor for a BCompositeNode's mappings. Loading the node creates a BCompositeBuilder as
 * the editor content, and saving copies the builder's mappings back onto the node.
 */
package com.tridium.seriestransform.composite;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.popup.BIPopupEditor;

/*
 The CompositePE is a popup editor for the mappings of a composite node.
 */
public class BCompositePE extends BWbEditor implements BIPopupEditor
{
public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCompositePE.class);

    //Methods
    public BWbEditor getEditor() { return this; };
    
    protected void doLoadValue(BObject obj, Context cx) throws Exception
    {
        compositeNode = (BCompositeNode)obj;

        builder = new BCompositeBuilder(compositeNode);
        
        setContent(builder);

        // Links the builder's setModified topic to this editor's setModified, so edits in the
        // builder mark the editor as modified.
        linkTo(builder, BCompositeBuilder.setModified, setModified);
    }

    /**
     * Depends on doLoadValue having run first, because it uses the node and builder stored there
     * rather than obj. setMappings then triggers the node's changed handling.
     */
    protected BObject doSaveValue(BObject obj, Context cx) throws CannotSaveException, Exception
    {
        // retrieve
        compositeNode.lease();
        BCompositeMap cm = builder.getCompositeMappings();
        compositeNode.setMappings(cm);
        return compositeNode;
    }
    
    protected void doSetReadonly(boolean ro) {}

    //Privates
    private BCompositeNode compositeNode;
    private BCompositeBuilder builder;
}
