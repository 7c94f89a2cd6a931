/*
 * Builds the dialog content that maps fields of a composite node's source nodes to named output
 * fields, and turns the edited rows back into a BCompositeMap. The constructor gathers each
 * non-key source field as "sourceName.field", adds a fixed row for the shared key field, then one
 * BCompositeConfig row per saved mapping, while toolbar commands add default rows, add blank rows
 * or remove a row. The rows list holds the editable mapping rows and outputFields holds every
 * output name already taken, the key included, so makeConfig can refuse duplicates. open shows the
 * content in a popup and returns a new map on OK, or null otherwise.
 */
package com.tridium.seriestransform.composite;

import com.tridium.seriestransform.graph.ui.BConfigEditor;
import com.tridium.seriestransform.graph.ui.BSchemaConfigEditor;
import com.tridium.seriestransform.source.BHistorySourceNode;
import com.tridium.seriestransform.terminal.BTerminalConfig;
import com.tridium.ui.BRoundedPopup;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.baja.gx.BImage;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;

/**
 * An editor for {@link BCompositeNode} that builds the output schema table for mapping composite inputs.
 */

public class BCompositeBuilder extends BSchemaConfigEditor
{
///////////////////////////////////////////////////////////////////////////////////////////////////
// Class
///////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Opens the {@link BCompositeBuilder} in a popup.
 *
 * @return a {@link BCompositeMap} containing all field name mappings
 * defined in the {@link BCompositeBuilder} UI.
 */
  public static BCompositeMap open(BWidget parent, BCompositeNode cNode)
  {
    // Delegates with readonly false, so the popup is editable.
    return open(parent, cNode, false);
  }

  public static BCompositeMap open(BWidget parent, BCompositeNode cNode, boolean readonly)
  {
    // A null node yields null, the same result as a cancelled dialog, so callers treat both as no
    // change.
    if (cNode == null) return null;
    BCompositeBuilder content = new BCompositeBuilder(cNode);
    // Called after the constructor has loaded the saved rows, so the flag reaches each of them.
    content.setReadonly(readonly);
    String dialogTitle = cNode.getDisplayName(null);
    
    // a result of CANCEL means the popup was closed without applying
    int result = BRoundedPopup.open(parent, dialogTitle, content, BDialog.OK | BDialog.CANCEL);
    if (result == BDialog.CANCEL) return null;
    
    // The map is rebuilt from the rows on each call rather than edited in place, so the node's
    // saved map is untouched until the caller stores this one.
    return content.getCompositeMappings();
  }

///////////////////////////////////////////////////////////////////////////////////////////////////
// To add Key Field
///////////////////////////////////////////////////////////////////////////////////////////////////
  
  private final void createKeyDisplay()
  {
    // Every source is expected to report the same key field name; the first source fixes the name
    // and type, later matching ones merge their facets into it, and a mismatch is only logged
    // while the first name is kept.
    BGraphNode[] sources = srcNode.getSources();
    String keyName = null;
    String keyType = null;
    BFacets facets = BFacets.DEFAULT;
    for (int i = 0; i < sources.length; i++)
    {
      BGraphNode node = sources[i];
      // The node is leased to depth 3 before its schema is read.
      node.lease(3);
      BSeriesSchema schema = node.doGetSchema();
      String fName = schema.getKeyField();
      BFacets fFacets = schema.getFieldFacets(fName);
      if (keyName == null)
      {
        keyName = fName;
        keyType = String.valueOf(schema.getFieldType(fName));
        facets = fFacets;
      }
      else if (!keyName.equals(fName))
        BGraphNode.log.error(ERR_MISMATCHED_KEYS);
      else
        facets = BFacets.make(facets, fFacets);
    }
    // The key row is added once and its name is reserved in outputFields before the saved mappings
    // load, so a saved mapping whose output equals the key name is skipped by makeConfig.
    if ((keyName != null) && !outputFields.contains(keyName))
    {
      String sFacets = "";
      if (facets != null)
      {
        // Facets that cannot be encoded are logged and the row gets an empty facet string.
        try { sFacets = facets.toString(facets); }
        catch (RuntimeException e) { log.error(e.getMessage(), e); }
      }
      BTerminalConfig config = new BTerminalConfig(keyName, keyType, sFacets);
      outputFields.add(keyName);
      // Passed straight to addConfig and never put in rows, so the key row has no remove command
      // and is left out of getCompositeMappings, setReadonly and doValidate.
      addConfig(config, new Command[0]);
    }
  }

///////////////////////////////////////////////////////////////////////////////////////////////////
// CompositeMap
///////////////////////////////////////////////////////////////////////////////////////////////////

  private final void loadCompositeMaps()
  {
    // Leased to depth 2 so the mapping children are loaded before getChildren reads them.
    compositeMap.lease(2);
  
    Object[] mappings = compositeMap.getChildren(BCompositeMapping.class);
    for (int i = 0; i < mappings.length; i++)
    {
      BCompositeMapping mapping = (BCompositeMapping) mappings[i];
      String inputField = mapping.getInputField();
      // Rejoins source and field in the same "source.field" form getCompositeFields produces, so
      // the dropdown can match the saved value; source meter1 and field kwh give meter1.kwh.
      makeConfig(mapping.getSrcSeries() + '.' + inputField, mapping.getOutputField(), mapping.getFieldFacets());
    }
    
    // Runs once after all saved rows are shown, so the checks see the full set.
    validateConfig();
  }
  
  private final void makeConfig(String input, String output, BFacets facets)
  {
    // An output name already in use, whether the key or an earlier mapping, drops the row
    // silently; a null output always passes this check.
    if ((output != null) && outputFields.contains(output)) return;
  
    BCompositeConfig config = null;
  
    // Only a row with both names is reserved in outputFields; otherwise a blank row is made, which
    // starts flagged as an invalid source.
    if ((output != null) && (input != null))
    {
      config = new BCompositeConfig(inputFields, input, output, facets);
      outputFields.add(output);
    }
    else 
      config = new BCompositeConfig(inputFields);
  
    // Any edit inside the row marks the whole editor modified.
    linkTo(config, BCompositeConfig.modified, setModified);
  
    showConfig(config);
  }

  private final void showConfig(BCompositeConfig config)
  {
    // Being in rows is what includes a row in saved mappings, validation and read-only toggling.
    rows.add(config);
    // Each row gets its own remove command bound to that row.
    Command remove = new RemoveMappingCmd(this, config);
    addConfig(config, new Command[] {remove});
  }
  
  private final String[] getCompositeFields()
  {
    // The set drops duplicates and has no fixed order, so the dropdown order need not follow the
    // source order.
    Set set = new HashSet();
    BGraphNode[] sources = srcNode.getSources();
    for (int i = 0; i < sources.length; i++)
    {
      BGraphNode node = sources[i];
      String nName = node.getName();
      BSeriesSchema schema = node.doGetSchema();
        String kName = schema.getKeyField();
      String[] fields = schema.getFieldNames();
      for (int f = 0; f < fields.length; f++)
      {
        String field = fields[f];
        // The key field is excluded because it has its own fixed row.
        if (field.equals(kName)) continue;
        // A source named meter1 with key timestamp and fields timestamp and kwh contributes only
        // meter1.kwh.
        set.add(nName + '.' + field);
      }
    }
    return (String[]) set.toArray(new String[0]);
  }
  
  /**
   * Returns the mappings from the composite point names to output field names
   * for this CompositeBuilder.
   *
   * @return a {@link BCompositeMap} containing all field name mappings
   * defined in the CompositeBuilder UI.
   */
  public BCompositeMap getCompositeMappings()
  {
    BCompositeMap compositeMap = new BCompositeMap();
  
    Iterator it = rows.iterator();
    while (it.hasNext())
    {
      BCompositeConfig element = (BCompositeConfig) it.next();
      String inputField = element.getInputField();
      String outputField = element.getOutputField();
      BFacets facets = element.getFieldFacets();
      // The dropdown text is split on dots; with two or more parts the first is the source name
      // and the second the field, so meter1.kwh becomes source meter1 and field kwh, while text
      // without a dot keeps a null source.
      String[] split = TextUtil.split(inputField, '.');
      String srcName = null;
      if (split.length > 1)
      {
        srcName = split[0];
        inputField = split[1];
      }
      BCompositeMapping mapping = new BCompositeMapping();
      mapping.setInputField(inputField);
      mapping.setSrcSeries(srcName);
      mapping.setOutputField(outputField);
      mapping.setFieldFacets(facets);
      // A null name lets the component pick a slot name for each child.
      compositeMap.add(null, mapping);
    }
    return compositeMap;
  }
  
///////////////////////////////////////////////////////////////////////////////////////////////////
// Readonly
///////////////////////////////////////////////////////////////////////////////////////////////////
  
  public void setReadonly(boolean readonly)
  {
    this.readonly = readonly;

    // Only rows present at the time of the call are updated.
    Iterator it = rows.iterator();
    while (it.hasNext())
    {
      BCompositeConfig element = (BCompositeConfig) it.next();
      element.setReadonly(readonly);
    }
  }
  
  public boolean getReadonly() { return readonly; }
  
///////////////////////////////////////////////////////////////////////////////////////////////////
// Validate
///////////////////////////////////////////////////////////////////////////////////////////////////

  public boolean doValidate()
  {
    // The base check runs first; only if it passes is each row checked, and the first row with an
    // invalid source fails the whole editor.
    boolean result = super.doValidate();
    if (result)
    {
      Iterator it = rows.iterator();
      while (it.hasNext())
      {
        BCompositeConfig config = (BCompositeConfig) it.next();
        if (config.getInvalidSrc())
          return false;
      }
    }
    return result;
  }

///////////////////////////////////////////////////////////////////////////////////////////////////
// Construction
///////////////////////////////////////////////////////////////////////////////////////////////////

  private final void initFields()
  {
    // Both constructors call this first, so outputFields exists before any row is made.
    outputFields = new HashSet();
    readonly = false;
  }
  
  /** 
   * Default constructor.
   */
  public BCompositeBuilder() 
  { 
    super(); 
    initFields();
  }
  
  /**
   * Construct a BCompositeBuilder using the given source node as a reference
   * and the initializer for the editor table.
   */
  public BCompositeBuilder(BCompositeNode src)
  {
    super();
    initFields();

    srcNode = src;
    compositeMap = ((BCompositeNode) srcNode).getMappings();
    // Computed once here; every row made later, including by AddMappingCmd, is given this same
    // list.
    inputFields = getCompositeFields();

    Command defaultsCmd = new PopulateDefaultsCmd(this, srcNode);
    Command addMappingCmd = new AddMappingCmd(this);  
    // The table must exist before rows are added, and createKeyDisplay must run before
    // loadCompositeMaps so the key name is reserved first.
    BWidget builderTable = buildTableDisplay(DISPLAY_HEADER, new Command[] {defaultsCmd, addMappingCmd});
    setCenter(builderTable);
    createKeyDisplay();
    loadCompositeMaps();
  }
  
///////////////////////////////////////////////////////////////////////////////////////////////////
// Command Classes
///////////////////////////////////////////////////////////////////////////////////////////////////
    
  private class PopulateDefaultsCmd extends Command
  {
    private BGraphNode src = null;
    
    public BImage getIcon() { return BConfigEditor.populateDefaults; }
    public PopulateDefaultsCmd(BWidget parent, BGraphNode src) 
    { 
      super(parent, ""); 
      this.src = src;
    }
    public CommandArtifact doInvoke() throws Exception
    {
      // Collects the inputs already chosen in rows so only unmapped source fields get a default
      // row.
      Set inputs = new HashSet();
      Iterator it = rows.iterator();
      while (it.hasNext())
      {
        BCompositeConfig element = (BCompositeConfig) it.next();
        inputs.add(element.getInputField());
      }    
      // Maps each direct source's name to its node so the source part of a composite field name
      // can be looked up again.
      Map srcMap = new Hashtable();
      BGraphNode[] sources = src.getSources();
      for (int i = 0; i < sources.length; i++)
      {
        BGraphNode node = sources[i];
        srcMap.put(node.getName(), node);
      }
      
      String[] fields = getCompositeFields();
      for (int i = 0; i < fields.length; i++)
      {
        String fName = fields[i];
        if (inputs.contains(fName)) continue;
        
        // Every composite field has the form source.field, so both parts are present here.
        String[] split = TextUtil.split(fName, '.');
        String srcName = split[0];
        String field = split[1];
        
        BGraphNode node = (BGraphNode) srcMap.get(srcName);
        node.lease();
        BSeriesSchema schema = node.doGetSchema();
        schema.lease();
        BFacets facets = schema.getFieldFacets(field);

        String origin = getOrigin(node, field);
        if (origin == null) origin = srcName;
        // The output name is the origin, an underscore and the field: if meter1.kwh traces through
        // a single-source chain to a history source named hist1 the name is hist1_kwh, and with no
        // origin it is meter1_kwh.
        String nFld = origin + '_' + field;
        // makeConfig still skips the row if that output name is already taken.
        makeConfig(fName, nFld, facets);
        setModified();
      }
      return null;
    }  
    private final String getOrigin(BGraphNode node, String fName)
    {
      // A history source is the origin only when its own schema has the field; other nodes are
      // followed only through exactly one source, so a node with several or no sources ends the
      // search with null.
      if (node instanceof BHistorySourceNode)
      {
        if (node.doGetSchema().get(fName) != null) return node.getName();
      }
      else
      {
        BGraphNode[] sources = node.getSources();
        if (sources.length == 1)
          return getOrigin(sources[0], fName);
      }
      return null;
    }
  }
  
  private class AddMappingCmd extends Command
  {
    public BImage getIcon() { return addIcon; }
    public AddMappingCmd(BWidget parent)
    {
      super(parent, "");
    }
  
    public CommandArtifact doInvoke() throws Exception
    {
      // Both names null gives an empty row that is not reserved in outputFields and stays flagged
      // as an invalid source until a listed field is picked.
      makeConfig(null, null, BFacets.DEFAULT);
      setModified();
      return null;
    }
  }

  private class RemoveMappingCmd extends Command 
  {
    BCompositeConfig elem;
    String output; // the output name the row was made with
    
    public BImage getIcon() { return minusIcon; }
    
    public RemoveMappingCmd(BWidget parent, BCompositeConfig elem) 
    { 
      super(parent, ""); 
      this.elem = elem;
      // Read here, so a later rename in the row does not change which name doInvoke frees from
      // outputFields.
      this.output = elem.getOutputField();
    }
  
    public CommandArtifact doInvoke()
    {
      // The row leaves rows as well as the table, so it drops out of saved mappings and
      // validation.
      rows.remove(elem);
      removeConfig(elem);
      setModified();
      
      outputFields.remove(output);
      
      // Checks are rerun on the remaining rows once this one is gone.
      validateConfig();
      
      return null;
    }
  }

///////////////////////////////////////////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////////////////////////////////////////
  
  /** 
   * Get the factory Type used to instantiate this object.
   */
  public Type getType() { return TYPE; }
  
  /** Type definition. */
  public static final Type TYPE = Sys.loadType(BCompositeBuilder.class);

///////////////////////////////////////////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////////////////////////////////////////

  private Set outputFields; // contains all field names already mapped in the editor table
  /**
   * The composite node given to the constructor; it stays null after the default constructor.
   */
  private BGraphNode srcNode;
  /**
   * Every selectable source.field string, handed to each new row as its list of valid inputs.
   */
  private String[] inputFields;
  /**
   * The node's saved mappings, read only while loading rows; results go into a new map.
   */
  private BCompositeMap compositeMap;
  private boolean readonly;

///////////////////////////////////////////////////////////////////////////////////////////////////
// Lexicon
///////////////////////////////////////////////////////////////////////////////////////////////////

  public static final Lexicon lex = Lexicon.make(BCompositeBuilder.class);
  public static final String TITLE = lex.getText("composite.builder.title");
  public static final String DISPLAY_HEADER = lex.getText("outputSchemaEditor.schema");
  /**
   * Logged when sources disagree on the key field name.
   */
  private static final String ERR_MISMATCHED_KEYS = lex.getText("fault.msg.schema.invalidkeys");
 
}
