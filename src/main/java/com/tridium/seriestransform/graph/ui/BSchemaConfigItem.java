package com.tridium.seriestransform.graph.ui;

import javax.baja.naming.SlotPath;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;

/**
 * BSchemaConfigItem is the base for all ConfigItem BWidgets which
 * expose an output field and have validation logic that could result in non-unique
 * output names.
 *
 */
public abstract class BSchemaConfigItem
     extends BConfigItem
{
    /**
     * Names are compared in escaped slot form, so two texts that escape to the same slot name
     * count as duplicates.
     */
    public String getOutputField()
    {
        return SlotPath.escape(outputField.getText());
}

    public void changed(Property property, Context context)
    {
        // The warning shows while either flag is set. It is recomputed only when one of the two
        // flags changes, so both flags must be changed through their properties.
        if ((property == invalidName) || (property == duplicateName))
        {
            setDisplayWarningStatus(getInvalidName() || getDuplicateName());
        }

        // Runs for every property, after the warning status is updated.
        super.changed(property, context);
}
////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////
    protected BTextField outputField;

////////////////////////////////////////////////////////////////
// Initialization
////////////////////////////////////////////////////////////////

    private final void init()
    {
        // Empty text, 30 columns wide.
        outputField = new BTextField("", 30);
    }

    public BSchemaConfigItem()
    {
        init();
    }
//BEGIN AUTOMATICALLY INSERTED CODE: DO NOT MODIFY

// BEGIN PROPERTIES
// BEGIN PROPERTY: duplicateName
  public static final Property duplicateName = newProperty(0, false, null);
  public boolean getDuplicateName() { return getBoolean(duplicateName); }
  public void setDuplicateName(boolean v) { setBoolean(duplicateName, v,null); }    
// END PROPERTY: duplicateName
// BEGIN PROPERTY: invalidName
  public static final Property invalidName = newProperty(0, false, null);
  public boolean getInvalidName() { return getBoolean(invalidName); }
  public void setInvalidName(boolean v) { setBoolean(invalidName, v,null); }    
// END PROPERTY: invalidName
// END PROPERTIES

// BEGIN TYPE
  public static final Type TYPE = Sys.loadType(BSchemaConfigItem.class);
  public Type getType() { return TYPE;}
// END TYPE


//END AUTOMATICALLY INSERTED CODE


}
