/*
 * Builds one schema-editor row where the user picks a Baja type by module and type name from two
 * drop downs filled from the registry, names the output element and attaches facets. The
 * constructor creates the widgets and links widget events to the mboxChanged, tboxChanged and
 * facetsChanged actions. It then calls loadType, which fills both drop downs and builds the grid
 * layout. Choosing a module refills the type list through loadTypes, and getTypeSpec,
 * getElementName and getFieldFacets read the current choices back. selModule and selType remember
 * the chosen pair while toNull shows blank entries in the drop downs.
 */
package com.tridium.seriestransform.schema;

import com.tridium.seriestransform.graph.ui.BConfigEditor;
import com.tridium.seriestransform.graph.ui.BSchemaConfigItem;
import com.tridium.workbench.fieldeditors.facets.BFacetsFE;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.SlotPath;
import javax.baja.registry.ModuleInfo;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.list.BList;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.BTypeSpec;
import javax.baja.util.SortUtil;
import javax.baja.workbench.CannotSaveException;

public class BSchemaElement extends BSchemaConfigItem
{

  ///////////////////////////////////////////////////////////////
  // Callbacks
  ///////////////////////////////////////////////////////////////

  public void mboxChanged() { this.invoke(mboxChanged, null, null); }
  /**
   * Each action takes no argument; invoking it runs the matching doXxx handler, which is how the
   * links made in the constructor turn widget events into updates.
   */
  public static final Action mboxChanged = newAction(0, null);

  public void tboxChanged() { this.invoke(tboxChanged, null, null); }
  public static final Action tboxChanged = newAction(0, null);

  public void facetsChanged() { this.invoke(facetsChanged, null, null); }
  public static final Action facetsChanged = newAction(0, null);

  public static final Type TYPE = Sys.loadType(BSchemaElement.class);

  public Type getType() { return TYPE; }

  /**
   * Fills the module and type drop downs from the registry, selects the
   * given type and rebuilds the layout.
   */
  private final void loadType(BTypeSpec typeSpec)
  {
    // Clearing first keeps modules from piling up when loadType runs again.
    mbox.getList().removeAllItems();
    ModuleInfo[] modules = Sys.getRegistry().getModules();
    for ( int i = 0; i < modules.length; i++ )
    {
      TypeInfo[] types = modules[i].getTypes();
      if ( types.length > 0 )
      {
        // loadTypes refills tbox as a side effect, so its item count tells whether this module has
        // any type that passes the filter; modules where every type fails are left out of mbox.
        loadTypes(modules[i].getModuleName());
        if ( tbox.getList().getItemCount() > 0 )
          mbox.getList().addItem(modules[i].getModuleName());
      }
    }
    isNull.setSelected(typeSpec.isNull());
    selModule = typeSpec.getModuleName();
    selType = typeSpec.getTypeName();
    // A null type spec has no module name, so the defaults baja:String are set and toNull shows
    // blank entries, overwriting selModule and selType with the current drop-down selection.
    if ( selModule == null )
    {
      selModule = DEF_MODULE;
      selType = DEF_TYPE;
      toNull();
    }
    else
    {
      fromNull();
      mbox.getList().setSelectedItem(selModule);
      loadTypes(selModule);
      tbox.getList().setSelectedItem(selType);
      // If the requested type is not in the list, the first sorted type is selected and selType
      // follows it.
      if ( tbox.getList().getItemCount() > 0 && tbox.getList().getSelectedIndex() == -1 )
      {
        tbox.getList().setSelectedIndex(0);
        selType = (String) tbox.getList().getSelectedItem();
      }
    }
    // The widgets are detached from the old pane before being added to the new one below;
    // "element" is the old status and output pane, so removing it frees statusIcon and
    // outputField.
    if ( pane != null )
    {
      if ( pane.get("isNull") != null ) pane.remove("isNull");
      pane.remove("mbox");
      pane.remove("tbox");
      pane.remove("element");
    }
    // Guarantees a selection after the blank or missing cases above, so getTypeSpec has a module
    // and type to read.
    if ( mbox.getList().getSelectedIndex() == -1 )
    {
      mbox.getList().setSelectedIndex(0);
    }
    if ( tbox.getList().getSelectedIndex() == -1 )
    {
      loadTypes((String) mbox.getList().getSelectedItem());
      tbox.getList().setSelectedIndex(0);
    }
    // Four columns hold the element field, mbox, tbox and the facets editor; allowNull adds one
    // more.
    pane = new BGridPane(4 + (allowNull ? 1 : 0));
    pane.setHalign(BHalign.left);

    BGridPane fbPane = new BGridPane(2);
    fbPane.add(null, statusIcon);
    fbPane.add(null, outputField);

    pane.add("element", fbPane);
    pane.add("mbox", mbox);
    pane.add("tbox", tbox);
    pane.add(PROP_FACETS_FE, facetsFE);

    // The facets summary sits under the row, indented by a blank image so it lines up with the
    // element column.
    BGridPane facetPane = new BGridPane(2);
    facetPane.add(null, new BLabel(BConfigEditor.IMG_BLANK));
    facetPane.add(null, facetsDisplay);

    BGridPane outerPane = new BGridPane(1);
    outerPane.add(null, pane);
    outerPane.add(null, facetPane);

    setCenter(outerPane);
    repaint();
  }

  private final void toNull()
  {
    // Inserts a blank first item in both drop downs to stand for a null type, after saving the
    // real selection; the leading-blank check makes a repeated call do nothing.
    BList mboxList = mbox.getList();
    if ( mboxList.getItemCount() > 0 && mboxList.getItem(0).equals("") )
      return;
    BList tboxList = tbox.getList();
    selModule = (String) mboxList.getSelectedItem();
    selType = (String) tboxList.getSelectedItem();
    mboxList.insertItem(0, "");
    mboxList.setSelectedIndex(0);
    tboxList.insertItem(0, "");
    tboxList.setSelectedIndex(0);
  }

  private final void fromNull()
  {
    // Undoes toNull by removing the blank items and reselecting the saved module and type; when no
    // blank is present it only reselects.
    BList mboxList = mbox.getList();
    if ( mboxList.getItemCount() > 0 && mboxList.getItem(0).equals("") )
    {
      BList tboxList = tbox.getList();
      mboxList.removeItem(0);
      tboxList.removeItem(0);
    }
    mbox.getList().setSelectedItem(selModule);
    tbox.getList().setSelectedItem(selType);
  }

  ///////////////////////////////////////////////////////////////
  // Overrides
  ///////////////////////////////////////////////////////////////

  public void setEnabled(boolean enabled)
  {
    mbox.setEnabled(enabled);
    tbox.setEnabled(enabled);
    outputField.setEnabled(enabled);
    // pane is created by loadType, which the constructor always calls, so it exists here.
    pane.relayout();
  }

  ///////////////////////////////////////////////////////////////
  // Public access
  ///////////////////////////////////////////////////////////////

  public BTypeSpec getTypeSpec()
  {
    BTypeSpec result;
    // The null checkbox takes precedence; a missing module or type, as when a module has no
    // matching types, also yields NULL rather than a partial spec.
    if ( isNull.isSelected() )
      result = BTypeSpec.NULL;
    else
    {
      String module = (String) mbox.getSelectedItem();
      String type = (String) tbox.getSelectedItem();
      if ( module == null || type == null )
        result = BTypeSpec.NULL;
      else
        result = BTypeSpec.make(module, type);
    }
    return result;
  }

  public String getElementName()
  {
    // The text is escaped so it is valid as a slot name; the constructor unescapes a given name to
    // show its readable form.
    return SlotPath.escape(outputField.getText());
  }

  /**
   * Delegates to the facets editor, whose save also records the facets in its history.
   */
  public BFacets getFieldFacets() throws CannotSaveException, Exception { return (BFacets) facetsFE.saveValue(); }
  public void setFieldFacets(BFacets facets)
  {
    // Null becomes BFacets.NULL so the editor always holds a value; setModified fires the
    // facetsChanged link, which refreshes the summary label.
    if ( facets == null )
      facets = BFacets.NULL;
    facetsFE.loadValue(facets);
    facetsFE.setModified();
  }

  ///////////////////////////////////////////////////////////////
  // Action Handlers
  ///////////////////////////////////////////////////////////////

  public void doMboxChanged()
  {
    // Any module choice clears the null checkbox and refills the type list for the new module.
    isNull.setSelected(false);
    loadTypes((String) mbox.getSelectedItem());
  }

  public void doTboxChanged()
  {
    isNull.setSelected(false);
  }

  public void doFacetsChanged()
  {
    // Keeps the summary label under the row in step with the editor's current facets.
    facetsDisplay.setText(facetsFE.getFacetString());
    repaint();
  }

  ///////////////////////////////////////////////////////////////
  // Private Utilities
  ///////////////////////////////////////////////////////////////

  private final void loadTypes(String module)
  {
    // The finally block makes exitBusy run even when the registry lookup throws.
    enterBusy();
    try
    {
      tbox.getList().removeAllItems();
      ModuleInfo mi = Sys.getRegistry().getModule(module);
      TypeInfo[] types = mi.getTypes();
      List<String> list = new ArrayList<String>(types.length);
      for ( int i = 0; i < types.length; i++)
      {
        TypeInfo t = types[i];
        // A type is kept when it is concrete, or abstract types are shown, and it is an interface
        // or a subtype of baseType; with baseType BObject, a concrete class outside BObject is
        // skipped.
        if ( !t.isAbstract() || showAbstract )
        {
          if ( !t.isInterface() && !t.is(baseType) )
            continue;
          list.add(t.getTypeName());
        }
      }
      String[] strings = list.toArray(new String[list.size()]);
      // With no matches the list stays empty and unselected, which loadType reads to leave the
      // module out.
      if ( strings.length == 0 )
      {
        tbox.setSelectedIndex(-1);
        return;
      }
      // Sorting makes the default first selection the alphabetically first matching type.
      SortUtil.sort(strings);
      for ( int i = 0; i < strings.length; i++ )
        tbox.getList().addItem(strings[i]);
      tbox.setSelectedIndex(0);
    }
    catch ( Throwable t )
    {
      // Failures are printed rather than thrown, leaving tbox with whatever was added before the
      // error.
      t.printStackTrace();
    }
    finally
    {
      exitBusy();
    }
  }

  private final void initFields()
  {
    // Must run before linking and loadType, which both use these widgets.
    isNull = new BCheckBox("null");
    mbox = new BListDropDown();
    tbox = new BListDropDown();
    facetsFE = new BSchemaFacetsFE();
    selModule = DEF_MODULE;
    selType = DEF_TYPE;
    baseType = BObject.TYPE.getTypeInfo();
    allowNull = false;
    showAbstract = false;
  }


  ///////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////

  public BSchemaElement()
  {
    this(DEF_MODULE, DEF_TYPE, null);
  }

  public BSchemaElement(String module, String type)
  {
    this(module, type, null);
  }

  public BSchemaElement(String module, String type, String name)
  {
    this(module, type, name, BFacets.NULL);
  }

  public BSchemaElement(String module, String type, String name, BFacets facets)
  {
    initFields();
    // outputField edits go straight to the inherited modified action, while the other three links
    // go to this element's own actions.
    linkTo("lk1", mbox, BListDropDown.valueModified, mboxChanged);
    linkTo("lk2", tbox, BListDropDown.valueModified, tboxChanged);
    linkTo("lk3", outputField, BTextField.textModified, modified);
    linkTo("lk4", facetsFE, BFacetsFE.setModified, facetsChanged);

    if ( name != null )
      outputField.setText(SlotPath.unescape(name));
    if ( facets != null )
      facetsFE.loadValue(facets);
    // Built after loading the facets so its text starts with their summary.
    facetsDisplay = BConfigEditor.makeNoteLabel(facetsFE.getFacetString());

    // loadType builds the layout, so the row can be shown only after this call.
    loadType(BTypeSpec.make(module, type));
  }

  ///////////////////////////////////////////////////////////////
  // Attributes
  ///////////////////////////////////////////////////////////////

  private BCheckBox isNull;
  private BListDropDown mbox;
  private BListDropDown tbox;
  private BSchemaFacetsFE facetsFE;
  private BLabel facetsDisplay;
  /**
   * The last chosen module and type, restored by fromNull.
   */
  private String selModule;
  private String selType;
  /**
   * Types listed in tbox must be subtypes of this unless they are interfaces.
   */
  private TypeInfo baseType;
  private boolean allowNull;
  private boolean showAbstract;
  private BGridPane pane;

  private static final String DEF_MODULE = "baja";
  private static final String DEF_TYPE = "String";
  private static final String PROP_FACETS_FE = "facetsFE";

}
