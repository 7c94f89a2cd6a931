/*
 * Renders one mapping row: a warning icon, an output name field, a dropdown of source fields in
 * source.field form, and a facets editor with a text line showing its current facets. Edits are
 * linked to the row's modified action, and dropdown changes run checkSrcField, which sets
 * invalidSrc when the choice is not in the valid list; changed then turns the three warning flags
 * into the displayed warning status. The four-argument constructor makes an editable row, and the
 * three-argument one a fixed row whose controls are disabled and whose facets editor is hidden.
 */
package com.tridium.seriestransform.composite;

import com.tridium.seriestransform.SeriesColumn;
import com.tridium.seriestransform.graph.ui.BConfigEditor;
import com.tridium.seriestransform.graph.ui.BSchemaConfigItem;
import com.tridium.seriestransform.schema.BSchemaFacetsFE;
import com.tridium.workbench.fieldeditors.facets.BFacetsFE;

import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.TextUtil;

/**
 * A single row config item that displays the output field name of 
 * a composited point with a dropdown for the source field names. 
 * Includes a {@link BSchemaFacetsFE} for defining output facets.
 */
   
public class BCompositeConfig
  extends BSchemaConfigItem
{
///////////////////////////////////////////////////////////////////////////////////////////////////
// Constants/Slots
///////////////////////////////////////////////////////////////////////////////////////////////////
  public static final Property invalidSrc = newProperty(0, false, null); 

  /**
   * The warning shows while any one of invalid name, duplicate name or invalid source is set, and
   * clears only when all three are false.
   */
  @Override
  public void changed(Property prop, Context cx)
  {
    if (prop == invalidName || prop == duplicateName || prop == invalidSrc)
    {
      boolean displayStatus = getInvalidName() || getDuplicateName() || getInvalidSrc();
      setDisplayWarningStatus(displayStatus);
    }
  }
///////////////////////////////////////////////////////////////////////////////////////////////////
// Invalid Source Input/Output Fields
///////////////////////////////////////////////////////////////////////////////////////////////////
    
  /** Get invalidSrc property. */
  public boolean getInvalidSrc() { return getBoolean(invalidSrc); }
   
  /** Set invalidSrc property. */
  public void setInvalidSrc(boolean v) { setBoolean(invalidSrc, v, null); }

///////////////////////////////////////////////////////////////////////////////////////////////////
// Action
///////////////////////////////////////////////////////////////////////////////////////////////////
  
  public static final Action checkSrcField = newAction(0, null);

  /** Invoke checkSrcField action. */
  public void checkSrcField() { invoke(checkSrcField, null, null); }
  
  /**
   * Linked in both argument-taking constructors to the facets editor so the facets text line
   * follows each edit.
   */
  public static final Action updateFacets = newAction(0, null);

  /** Invoke updateFacets action. */
  public void updateFacets() { invoke(updateFacets, null, null); }

///////////////////////////////////////////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////////////////////////////////////////

  /** Get the Type of this Object. */
  public Type getType() { return TYPE; }
  
  /** Type Definition. */
  public static final Type TYPE = Sys.loadType(BCompositeConfig.class);

///////////////////////////////////////////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////////////////////////////////////////
  private BListDropDown inputs;
  private BSchemaFacetsFE facetsFE;
  private BLabel facetsDisplay;
  /**
   * Empty unless set by the four-argument constructor.
   */
  private String[] validInputFields; // valid source field names
  
///////////////////////////////////////////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////////////////////////////////////////
  
  private final void buildSrcFieldSelector(String[] fields, String selected)
  {
    // add all available input source fields to the dropdown dialog
    int idx = -1;
    // iIdx counts only items actually added, so skipping the timestamp column does not shift the
    // index later passed to setSelectedIndex.
    int iIdx = 0;
    for (int i = 0; i < fields.length; i++)
    {
      String field = fields[i];
      String[] split = TextUtil.split(field, '.');
      String fName = split[split.length - 1];
      // The timestamp column is never offered, whatever its source prefix, judged by the last
      // dotted part.
      if (fName.equals(SeriesColumn.COL_TIMESTAMP))
      {
        continue;
      }
      inputs.getList().addItem(field);
      // The saved choice matches ignoring case, while doCheckSrcField uses exact equals.
      if ((selected != null) && field.equalsIgnoreCase(selected))
        idx = iIdx;
      iIdx++;
    }
    // When nothing matched, the saved value is appended so it stays visible and the row is
    // flagged; a blank row, whose selected is null, thus starts with a null entry and invalidSrc
    // set.
    if (idx < 0)
    {
      inputs.getList().addItem(selected);
      inputs.setSelectedItem(selected);
      setInvalidSrc(true);
    }
    else
      inputs.setSelectedIndex(idx);
  }
  
  private final void buildUI()
  {
    // facetsFE must already hold its value, since the label takes its text from it here.
    facetsDisplay = BConfigEditor.makeNoteLabel(facetsFE.getFacetString());
    
    // Four columns for status icon, output name, source dropdown and facets editor; below, a blank
    // image fills the first column so the facets text sits beside it.
    BGridPane leftLayout = new BGridPane(4);
    leftLayout.add(null, statusIcon);
    leftLayout.add(null, outputField);
    leftLayout.add(null, inputs);
    leftLayout.add(null, facetsFE);

    BGridPane bottomLayout = new BGridPane(2);
    bottomLayout.add(null, new BLabel(BConfigEditor.IMG_BLANK));
    bottomLayout.add(null, facetsDisplay);

    BGridPane layout = new BGridPane(1);
    layout.add(null, leftLayout);
    layout.add(null, bottomLayout);
    
    layout.setHalign(BHalign.left);
    setCenter(layout);
  }
  
///////////////////////////////////////////////////////////////////////////////////////////////////
// Getters/Setters
///////////////////////////////////////////////////////////////////////////////////////////////////
  
  public String getInputField() { 
    // Returns the dropdown text, in source.field form for rows built from a field list.
    return (String) inputs.getSelectedItem(); 
  }
  
  public BFacets getFieldFacets()
  {
    // Facets that fail to save are logged and replaced with default facets, so callers never see
    // the exception.
    try { return (BFacets) facetsFE.saveValue(); }
    catch (Exception e) { log.error(e.getMessage(), e); }
    return BFacets.DEFAULT;
  }

  public void setReadonly(boolean readonly)
  {
    // The facets editor is left enabled here.
    outputField.setEnabled(!readonly);
    inputs.setEnabled(!readonly);
  }

///////////////////////////////////////////////////////////////////////////////////////////////////
// Action
///////////////////////////////////////////////////////////////////////////////////////////////////
  
  public void doCheckSrcField()
  {
    // Exact, case-sensitive comparison with the valid list; a null choice never matches, so it
    // stays invalid.
    String selected = (String) inputs.getSelectedItem();
    for (int i = 0; i < validInputFields.length; i++)
      if (validInputFields[i].equals(selected))
      {
        setInvalidSrc(false);
        return;
      }
    setInvalidSrc(true);
  }

  public void doUpdateFacets()
  {
    facetsDisplay.setText(facetsFE.getFacetString());
  }

///////////////////////////////////////////////////////////////////////////////////////////////////
// Construction
///////////////////////////////////////////////////////////////////////////////////////////////////

  private final void initFields()
  {
    inputs = new BListDropDown();
    facetsFE = new BSchemaFacetsFE();
    // Starts empty so doCheckSrcField can run before a list is given.
    validInputFields = new String[0];
  }
  
  /**
   * The default constructor.
   */
  public BCompositeConfig() { initFields(); }

  /**
   * Constructs a CompositeConfig with the null values.
   */
  public BCompositeConfig(String[] inputFields)
  {
    this(inputFields, null, null, BFacets.DEFAULT);
  }

  /**
   * Construct a CompositeConfig with the specified values.
   */
  public BCompositeConfig(String[] validInputFields, String inputField, String outputField, BFacets facets)
  {
    initFields();
    this.validInputFields = validInputFields;
    
    // Loaded before buildUI so the facets line shows these facets.
    facetsFE.loadValue(facets);
    
    // Output names are held slot-escaped and shown unescaped to the user.
    if (outputField != null) this.outputField.setText(SlotPath.unescape(outputField));
    
    linkTo(this.outputField, BTextField.textModified, modified);
    // A dropdown change both rechecks validity and marks the row modified.
    linkTo(inputs, BListDropDown.valueModified, checkSrcField);
    linkTo(inputs, BListDropDown.valueModified, modified);
    linkTo(facetsFE, BFacetsFE.setModified, updateFacets);
    linkTo(facetsFE, BFacetsFE.setModified, modified);

    // With no valid list, the given input is shown as the only item and is never flagged by
    // buildSrcFieldSelector.
    if (validInputFields.length > 0)
      buildSrcFieldSelector(validInputFields, inputField);
    else
    {
      inputs.getList().addItem(inputField);
      inputs.setSelectedIndex(0);
    }
    
    buildUI();
  }
  
  /**
   * Construct a read-only CompositeConfig with the specified values.
   */
  public BCompositeConfig(String inputField, String outputField, BFacets facets)
  {
    initFields();
    // output field name set using init parameter
    this.outputField.setText(SlotPath.unescape(outputField));
    // Output name, facets and dropdown are all disabled, and no links come from the name field or
    // dropdown, so only the facets editor can signal a change.
    this.outputField.setEnabled(false);

    facetsFE.loadValue(facets);
    facetsFE.setEnabled(false);
    facetsFE.setVisible(false);
    
    inputs.getList().addItem(inputField);
    inputs.setSelectedIndex(0);
    inputs.setEnabled(false);
    
    linkTo(facetsFE, BFacetsFE.setModified, updateFacets);
    linkTo(facetsFE, BFacetsFE.setModified, modified);

    buildUI();
  }
  
///////////////////////////////////////////////////////////////////////////////////////////////////
// fields
///////////////////////////////////////////////////////////////////////////////////////////////////
  
  private final static Log log = Log.getLog("seriesTransform");

}
