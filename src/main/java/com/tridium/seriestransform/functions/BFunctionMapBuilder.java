package com.tridium.seriestransform.functions;

import com.tridium.seriestransform.graph.ui.BSchemaConfigEditor;
import com.tridium.seriestransform.rollup.BRollupNode;
import com.tridium.seriestransform.terminal.BTerminalConfig;
import com.tridium.ui.BRoundedPopup;
import com.tridium.util.EscUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.baja.gx.BImage;
import javax.baja.registry.TypeInfo;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.units.BUnit;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;
import javax.baja.workbench.CannotSaveException;

/**
 * BFunctionMapBuilder is the editor used to build BFunctionMaps.
 * <p>It is opened by BFunctionMapFE.  The BGraphNode whose outputs
 * are being mapped is the parent of the edited BFunctionMap.
 */
public class BFunctionMapBuilder extends BSchemaConfigEditor
{
  public static final Type TYPE = Sys.loadType(BFunctionMapBuilder.class);

    private static final Lexicon lex
            = Lexicon.make(BFunctionMapBuilder.class);

    private static final String TITLE        = lex.getText("functionRefEditor.title");
    private static final String DISPLAY_TITLE     = lex.getText("outputSchemaEditor.schema");

    /////////////////////////////////////////////////////////////////
    // Construction
    /////////////////////////////////////////////////////////////////

    private final void init()
    {
        confModifiedLinks = new LinkedList();
        addedMappings = new HashSet();
    }

    /**
     * Creates an empty builder.
     */
    public BFunctionMapBuilder()
    {
        this.init();
    }

    /**
     * The constructor widget layout.  Creates the widget layout
     * based on the passed BFunctionMap
     */
    public BFunctionMapBuilder(BFunctionMap mappings)
    {
        super();

        this.init();

        // The map is leased before its parent and children are read, so the parent lookup and the
        // later child scan see a loaded component.
        mappings.lease();
        this.mappings = mappings;
        // The edited map must be parented under a BGraphNode; any other parent fails this cast.
        this.srcNode = (BGraphNode)mappings.getParent();

        // create the cmds
        Command[] cmds = new Command[]
        {
                new PopulateDefaultsCmd(this),
                new AddFunctionCmd(this)
        };

        // build the table display with its title and commands
        BWidget display = this.buildTableDisplay(DISPLAY_TITLE, cmds);

        // set the content of the field editor
        this.setCenter(display);

        // The key field row is added once here, ahead of the mapping rows; loadMappingConfigs
        // never adds or clears it.
        this.addKeyFieldDisplay();
        this.loadMappingConfigs();

    }

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////
    public Type getType()
    {
        return TYPE;
    }

    /**
     * Utility method which adds a {@code BTerminalConfig} based on
     * the key field of the source schema to the list of field editor display rows.
     */
    private final void addKeyFieldDisplay()
    {
        // add the extra config row
        BSeriesSchema schema = this.srcNode.doGetSchema();
        schema.lease();
        String name = schema.getKeyField();
        BTypeSpec type = schema.getFieldType(name);
        BFacets facets = schema.getFieldFacets(name);
        // facetText stays empty when the field has no facets or when formatting throws; the error
        // is logged and the key row is still added.
        String facetText = "";
        if (facets != null)
        {
            try
            {
            facetText = facets.toString(facets);
            }
            catch (RuntimeException x)
            {
                log.error(x.getMessage(), x);
            }
        }
        BTerminalConfig config = new BTerminalConfig(name, type.toString(), facetText);
        // The key row gets no edit or remove commands and is never put in rows, so saveMappings,
        // which casts every row to BFunctionMappingConf, never sees it.
        this.addConfig(config, new Command[0]);
    }

    /**
     * Utility method which populates the table with the loaded
     * {@code BFunctionMap}
     */
    private final void loadMappingConfigs()
    {
        // Duplicate output names are checked only against the mappings added since this clear.
        this.addedMappings.clear();

        BFunctionMapping node;

        // lease components
        this.mappings.lease();

        // find all of the children
        BObject[] nodes = (BObject[])this.mappings.getChildren(BFunctionMapping.class);

        // When two children share an output field, only the first becomes a row; later ones are
        // dropped without notice.
        for (int i = 0; i < nodes.length; i++)
        {
            // build the conf
            node = (BFunctionMapping)nodes[i];
            node.lease();
            this.addFunctionMappingConfig(node);
        }
    }

    /**
     * Utility method which takes the passed BFunctionMapping and creates
     * a {@link BFunctionMappingConf} for the Configuration GX Table,
     * unless a mapping with the same output field was already added.
     */
    private final void addFunctionMappingConfig(BFunctionMapping source)
    {
        String nm = source.getOutputField();
        // The first mapping for an output name wins. Later mappings with the same output field are
        // skipped silently, and callers get no signal.
        if (!this.addedMappings.contains(nm))
        {
            BFunctionMappingConf row = new BFunctionMappingConf(source, this.srcNode);
            this.addedMappings.add(nm);
            this.rows.add(row);
            // hook the row's modified topic up to setModified
            BLink modifiedLink = this.linkTo(row, BFunctionMappingConf.modified, setModified);
            this.confModifiedLinks.add(modifiedLink);
            // add the edit and remove widgets
            this.addConfig(row,
                    new Command[]
                    {
                            new EditFunctionCmd(this, row),
                            new RemoveFunctionCmd(this, row)
                    });
        }
    }

    /*
     * Utility method which sifts through the configuration
     * widget configurations and builds the {@link BFunctionMap}
     * used by the {@link BFunctionMapFE}
     */
    public BFunctionMap saveMappings() throws CannotSaveException, Exception
    {
        // Saving has two phases. Every row saves into this list first, so if any saveMapping
        // throws, the live map has not yet been cleared.
        List saved = new LinkedList();

        BFunctionMapping mapping;
        BFunctionMappingConf conf;
        Iterator itr = this.rows.iterator();

        while (itr.hasNext())
        {
            conf = (BFunctionMappingConf)itr.next();
            mapping = conf.saveMapping();
            this.normalizeUnits(mapping);
            // A copy is stored, so the map's children are separate objects from the ones the row
            // confs hold.
            saved.add(mapping.newCopy(true));
        }

        // the live map is rebuilt only once every row has saved
        this.mappings.removeAll();
        for (itr = saved.iterator(); itr.hasNext(); )
            this.mappings.add(null, (BFunctionMapping)itr.next());

        return (this.mappings);
    }

    /**
     * Utility method which will sniff all of the sources.  If the mapping has no units facet and all of the
     * mapped source fields that have units share the same units, then those units are added to the mapping's facets.
     *
     * @param fm           The {@link BFunctionMapping} that needs the units facet normalized.
     */
    private final void normalizeUnits(BFunctionMapping fm)
    {
        // get the facets
        fm.lease();
        BFacets facets = fm.getFacets();

        // A units facet the mapping already has is never overwritten.
        if (facets.get(BFacets.UNITS, BUnit.DEFAULT) != BUnit.DEFAULT)
            return;

        // grab the source nodes
        BUnit compareUnits = BUnit.DEFAULT;
        BGraphNode[] sources = this.srcNode.getSources();
        // do the checking
        String[] fieldNames = fm.getArgumentFields();

        for (int i = 0; i < fieldNames.length; i++)
        {
            // Argument fields have the form "node.field"; for example, "input.temp" gives the
            // source node "input" and the field "temp".
            String[] pieces = TextUtil.split(fieldNames[i], '.');
            String name = pieces[0];
            BSeriesSchema schema = null;
            for (int j = 0; j < sources.length; j++)
            {
                if (sources[j].getName().equals(name))
                {
                    schema = sources[j].doGetSchema();
                    break;
                }
            }
            // An argument whose node is not among the sources does not count toward the units.
            if (schema != null)
            {
                schema.lease();
                BUnit units = (BUnit)schema.getFieldFacets(pieces[1]).get(BFacets.UNITS, BUnit.DEFAULT);
                // Fields without units are ignored. For example, units [°C, none, °C] give °C,
                // while [°C, °F] return at the second unit and leave the facets unchanged.
                if (units != BUnit.DEFAULT)
                {
                    if (compareUnits == BUnit.DEFAULT)
                        compareUnits = units;
                    else if (compareUnits != units)
                        // we've hit 2 different units
                        return;
                }
            }
        }

        if (compareUnits != BUnit.DEFAULT)
        {
            // The new facets keep all existing entries and add the shared units.
            fm.setFacets(BFacets.make(facets, BFacets.UNITS, compareUnits));
        }
    }

    protected class AddFunctionCmd extends Command
    {
        public AddFunctionCmd(BWidget widget)
        {
            super(widget, "");
        }

        public BImage getIcon()
        {
            return addIcon;
        }

        public CommandArtifact doInvoke() throws Exception
        {
            BFunctionMapping mapping = BFunctionMappingConfEditor.open(this.getShell(), null, BFunctionMapBuilder.this.srcNode);

            if (mapping != null)
            {
                // A mapping with no input fields is discarded, and no row is added.
                if (mapping.getInputFields().getDynamicPropertiesArray().length > 0)
                {
                    BFunctionMapBuilder.this.addFunctionMappingConfig(mapping);
                    // setModified runs even when addFunctionMappingConfig skipped the mapping as a
                    // duplicate.
                    BFunctionMapBuilder.this.setModified();
                }
            }
            return null;
        }
    }

    protected class PopulateDefaultsCmd extends Command
    {
        public PopulateDefaultsCmd(BWidget widget)
        {
            super(widget, "");
        }

        private final void addDefaultFunctions(BSeriesSchema schema, BTypeSpec typeSpec, String nodeName, String[] fields)
        {
            String keyField = schema.getKeyField();
            for (int i = 0; i < fields.length; i++)
            {
                // skip the key field
                String field = fields[i];

                // The key field already has its own row, so it gets no default mapping.
                if (!field.equals(keyField))
                {
                    BFunctionMapping mapping = new BFunctionMapping();
                    BVector inputs = new BVector();
                    mapping.setFunctionTypeSpec(typeSpec);
                    inputs.add(null, BString.make(nodeName + '.' + field));
                    mapping.setInputFields(inputs);
                    // Dots in the field name become underscores in the output name; for example,
                    // "a.b" gives "a_b".
                    String outputField = TextUtil.replace(field, ".", "_");
                    mapping.setOutputField(outputField);
                    mapping.setFacets(schema.getFieldFacets(field));
                    BFunctionMapBuilder.this.addFunctionMappingConfig(mapping);
                }
            }
        }

        public CommandArtifact doInvoke() throws Exception
        {
            BGraphNode[] nodes = BFunctionMapBuilder.this.srcNode.getSources();

            // With no sources, nothing is added and the editor is not marked modified.
            if (nodes.length == 0)
                return null;

            // Only the first source node's schema is used for the defaults.
            BSeriesSchema schema = nodes[0].doGetSchema();
            // init the schema
            schema.lease();

            // populate the source value fields
            String nodeName = nodes[0].getName();
            String[] fields = schema.getFieldNames();

            // add the pass through as the default
            BTransformFunction function = null;
            BTypeSpec passThroughType = BPassThrough.TYPE.getTypeSpec();
            Type[] argumentTypes;

            // add find average if it's a roll up
            if (BFunctionMapBuilder.this.srcNode instanceof BRollupNode)
            {
                // For rollup nodes, each field defaults to FindAverage instead of PassThrough.
                passThroughType = BFindAverage.TYPE.getTypeSpec();
            }

            // Per-field defaults are added before the per-function ones. If a field name collides
            // with a function's output name, the per-field mapping is the one kept.
            this.addDefaultFunctions(schema, passThroughType, nodeName, fields);

            List allFunctions = BTransformFunction.getAllFunctions();

            for (int i = 0; i < allFunctions.size(); i++)
            {
                function = (BTransformFunction)allFunctions.get(i);
                // exclude PassThrough
                if (function.getType().is(BPassThrough.TYPE))
                    continue;
                //get the arguments and iterate
                argumentTypes = function.getArgumentTypes();
                String fcnName = function.getFunctionName();

                // iterate through the values looking
                // for the arguments for the function
                TypeInfo ti;
                BTypeSpec fieldType;
                String fieldName;

                BFunctionMapping mapping = new BFunctionMapping();
                BVector inputs = new BVector();
                // The facets of matching fields are collected as a set, so a single entry means
                // every matched field has equal facets.
                Set differentFacets = new HashSet();
                BFacets facets;

                // Unlike in addDefaultFunctions, the key field is not skipped here. The found flag
                // keeps a field from being added more than once when several argument types match
                // it.
                for (int j = 0; j < fields.length; j++)
                {
                    fieldName = fields[j];

                    fieldType = schema.getFieldType(fieldName);
                    facets = schema.getFieldFacets(fieldName);

                    ti = fieldType.getTypeInfo();
                    boolean found = false;
                    // match the field type against the function's argument types
                    for (int f = 0; f < argumentTypes.length && !found; f++)
                    {
                        if (ti.is(argumentTypes[f]))
                        {
                            differentFacets.add(facets);
                            // type matched add the function and breakout
                            inputs.add(null, BString.make(nodeName + '.' + fieldName));
                            found = true;
                        }
                    }
                }
                // if the function had parameters add it
                if (inputs.getPropertiesArray().length != 0)
                {
                    mapping.setInputFields(inputs);
                    mapping.setFunctionTypeSpec(function.getType().getTypeSpec());
                    // escape the function name for use as a slot name
                    mapping.setOutputField(EscUtil.slot.escape(fcnName));

                    // Facets are copied only when all matched fields agree on them; otherwise the
                    // mapping keeps its default facets.
                    if (differentFacets.size() == 1)
                    {
                        facets = (BFacets)(differentFacets.iterator().next());
                        mapping.setFacets(facets);
                    }

                    // add the field
                    BFunctionMapBuilder.this.addFunctionMappingConfig(mapping);
                }
            }
            BFunctionMapBuilder.this.setModified();
            return null;
        }

        public BImage getIcon()
        {
            return populateDefaults;
        }
    }

    protected class EditFunctionCmd extends Command
    {
        BFunctionMappingConf edit;

        public EditFunctionCmd(BWidget widget, BFunctionMappingConf edit)
        {
            super(widget, "");
            this.edit = edit;
        }

        public BImage getIcon()
        {
            return editIcon;
        }

        public CommandArtifact doInvoke()
        {
            // edit the mapping in a dialog and apply the result
            String oldName = edit.getOutputField();
            try
            {
                // The dialog receives the row's current saved mapping, and a null result means it
                // was cancelled.
                BFunctionMapping mapping = BFunctionMappingConfEditor.open(this.getShell(), edit.saveMapping(), BFunctionMapBuilder.this.srcNode);

                if (mapping != null)
                {
                    // The old output name is released before the new one is recorded, so renaming
                    // a row keeps addedMappings in step.
                    BFunctionMapBuilder.this.addedMappings.remove(oldName);
                    this.edit.setFunctionMapping(mapping);
                    BFunctionMapBuilder.this.addedMappings.add(mapping.getOutputField());
                }
            }
            catch (Exception x)
            {
                // doInvoke declares no checked exceptions, so failures are rethrown unchecked, and
                // only the message is carried over.
                throw new BajaRuntimeException(x.getMessage());
            }
            return null;
        }
    }

    protected class RemoveFunctionCmd extends Command
    {
        private BFunctionMappingConf edit;

        public RemoveFunctionCmd(BWidget widget, BFunctionMappingConf edit)
        {
            super(widget, "");
            this.edit = edit;
        }

        public CommandArtifact doInvoke() throws Exception
        {
            // Once removed from rows, the mapping is left out of saveMappings, and its output name
            // can be used again.
            BFunctionMapBuilder.this.rows.remove(this.edit);
            BFunctionMapBuilder.this.addedMappings.remove(this.edit.getOutputField());
            BFunctionMapBuilder.this.setModified();
            BFunctionMapBuilder.this.removeConfig(edit);
            return null;
        }

        public BImage getIcon()
        {
            return minusIcon;
        }
    }

    /**
     * Sets the read-only state of the editor.
     *
     * @param isReadonly - The read-only state.
     */
    public void doSetReadonly(boolean isReadonly)
    {
        super.doSetReadonly(isReadonly);
    }

    /**
     * The static Opener used to edit the BFunctionMap
     *
     * @param w            The framework caller.
     * @param mappings     The function Mappings.
     * @return The edited {@link BFunctionMap}, or null if the dialog was cancelled.
     */
    public static BFunctionMap open(BWidget w, BFunctionMap mappings) throws Exception
    {
        BFunctionMap map = null;

        if (mappings == null)
        {
            // A null map is rejected before the builder constructor dereferences it.
            throw new Exception("Cannot edit NULL function map.");
        }

        BFunctionMapBuilder fmb = new BFunctionMapBuilder(mappings);
        // show OK/Cancel, proceed only when OK is pressed
        if (BRoundedPopup.open(w, TITLE, fmb, BDialog.OK | BDialog.CANCEL) == BDialog.OK)
        {
            try
            {
                // saveMappings rebuilds the passed map in place and returns that same object.
                map = fmb.saveMappings();
            }
            catch (Exception e)
            {
                throw (e);
            }
        }
        return (map);
    }

    /**
     * The BGraphNode owning the edited BFunctionMap
     */
    private BGraphNode srcNode;
    private BFunctionMap mappings;
    /**
     * Used to housekeep the modified links created
     * by hooking the configuration widgets up to
     * the setModified action
     */
    private List confModifiedLinks;

    /**
     * Used to keep track of the output fields of the added mappings
     */
    private Set addedMappings;
}
