/*
 * Composite graph node that merges fields from several source series into one output series
 * sharing a key field. Its mappings property holds BCompositeMapping children. doResolve turns
 * them into one CompositeMapping per referenced input table and wraps these in a BCompositeTable,
 * whose cursor joins the rows. getSchema builds the output schema from the key shared by the
 * non-empty sources plus each mapped field's type taken from its source's schema, and
 * doCheckSchema rejects mappings that name fields the sources do not offer. Editing the mappings
 * outside decoding fires a schema change and a schema check.
 */
package com.tridium.seriestransform.composite;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.ConfigException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.TextUtil;

/*
 The CompositeNode component maps source fields to output fields for a series table.
 */
public class BCompositeNode extends BGraphNode
{
  public static final Property mappings = newProperty(0, new BCompositeMap(),null);

  ///  Get the value of the property mappings.
  ///  @see mappings
  public BCompositeMap getMappings() { return(BCompositeMap)get(mappings); }

  ///  Set the value of the property mappings.
  ///  @see mappings
  public void setMappings(BCompositeMap v) { set(mappings,v,null); }

    /**
     * Input tables are indexed by series name, so a later table with the same name replaces an
     * earlier one, and null entries are skipped. Each mapping adds its input-to-output field pair
     * to its series' CompositeMapping. A CompositeMapping enters the output list once, in order of
     * first use, so a series that no mapping mentions is left out of the output table.
     */
    protected BSeriesTransformTable[] doResolve(BSeriesTransformTable input[], GraphNodeParams params, BOrd stack) throws TransformException
    {
        Map tableMap = new Hashtable(); 
        // build input table map
        for (int nn = 0; nn < input.length; nn++)
        {
            BSeriesTransformTable table = input[nn];
            if (table != null)
            {
                tableMap.put(table.getSeriesName(), new CompositeMapping(table));
            }
        }

        // retrieve the composite map
        BCompositeMap cm = getMappings();

        // produce output compositeMap
        List cml = new LinkedList();
        Object[] mappings = cm.getChildren(BCompositeMapping.class);
        for (int nn = 0; nn < mappings.length; nn++)
        {
            // extract the composite mapping - src and dest property info
            BCompositeMapping mapping = (BCompositeMapping)mappings[nn];
            String dest = mapping.getOutputField();
            String src = mapping.getInputField();
            String ser = mapping.getSrcSeries();

            // retrieve input table 
            CompositeMapping cM = (CompositeMapping)tableMap.get(ser);
            // A mapping whose series is not among the inputs stops the resolve with a localized
            // error naming the series and this node.
            if (cM == null)
                throw new LocalizableRuntimeException("seriesTransform","resolve.err.sourceseries.invalid", new String[]{ser, getDisplayName(null)});

            // add property mapping to composite mapping
            cM.addPropertyMapping(src,dest);
            
            // add composite mapping to output
            if (!cml.contains(cM))
                cml.add(cM);
        }
        
        // build output map
        CompositeMapping[] maps = (CompositeMapping[])cml.toArray(new CompositeMapping[0]);

        // build table
        BCompositeTable table = new BCompositeTable(getName(),doGetSchema(), maps);

        // return output tables
        return new BSeriesTransformTable[] { table };
    }
    
    /**
     * The icon path comes from the lexicon key composite.icon.
     */
    public BIcon getIcon()
    {
        return BIcon.make(BOrd.make(lex.getText("composite.icon")));
    }
  
    
    static private final String SCHEMA_FAULT_INVALID_KEYS = "fault.msg.schema.invalidkeys";

    /**
     * The key field is added first. Each mapping then adds its output field, typed from the input
     * field in its source's schema and carrying the mapping's facets. Mappings whose source series
     * is not a connected source are skipped, and fieldType stays null when the source has no such
     * input field.
     */
    public BSeriesSchema getSchema()
    {
        BSeriesSchema schema = new BSeriesSchema();
        
        addSchemaKey(schema);
        
        BGraphNode[] srcNodes = getSources();
        Map sourceNodes = new Hashtable();
        {
            for (int i = 0; i < srcNodes.length; i++)
                sourceNodes.put(srcNodes[i].getName(),srcNodes[i]);
        }

        BCompositeMap cm = getMappings();
        cm.lease(2);


        Object[] comps = cm.getChildren(BCompositeMapping.class);
        for (int i = 0; i < comps.length; i++)
        {
            BCompositeMapping scm = (BCompositeMapping)comps[i];
            String outputName = scm.getOutputField();
            String inputName = scm.getInputField();
            String srcName = scm.getSrcSeries();
            BFacets fieldFacets = scm.getFieldFacets();
            BTypeSpec fieldType =null;

            BGraphNode src = (BGraphNode)sourceNodes.get(srcName);
            if (src != null)
            {
                src.lease();
                BSeriesSchema sourceSchema = src.doGetSchema();
                sourceSchema.lease();
                fieldType = sourceSchema.getFieldType(inputName);

                // When two mappings share an output name, identical type and facets keep the first
                // field. Any difference replaces it with the later mapping's field, so the last
                // conflicting mapping wins.
                if (schema.get(outputName) != null)
                {
                    BTypeSpec existingType = schema.getFieldType(outputName);
                    BFacets existingFacets = schema.getFieldFacets(outputName);
                    if (existingType.equals(fieldType) && fieldFacets.equals(existingFacets))
                        continue;
                    else
                        schema.removeField(outputName);
                }
                schema.addField(outputName, fieldType,fieldFacets);
            }

        }
        return schema;
    }

    // all non-empty sources must share the same key field name and type
    private final void addSchemaKey(BSeriesSchema schema)
    {
        // Sources with no fields are skipped. Every other source must report the same key name and
        // key type, or a BajaRuntimeException is thrown. The key keeps the primary-key facet,
        // merged with each source's non-NULL key facets in source order. With no non-empty source,
        // no key field is added.
        BGraphNode[] srcNodes = getSources();
        BFacets destFacets = BFacets.make(BSeriesSchema.PRIMARY_KEY, true);
        String keyName = null;
        BTypeSpec keyTypeSpec = null;
        for (int i = 0; i < srcNodes.length; i++)
        {
            BSeriesSchema sourceSchema = srcNodes[i].doGetSchema();
            sourceSchema.lease();
            if (sourceSchema.getFieldNames().length == 0)
                continue;
            String srcKeyName = sourceSchema.getKeyField();
            if (keyName == null)
                keyName = srcKeyName;
            else if (!keyName.equals(srcKeyName))
                throw new BajaRuntimeException(lex.getText(SCHEMA_FAULT_INVALID_KEYS));

            BTypeSpec srcTypeSpec = sourceSchema.getFieldType(srcKeyName);
            if (keyTypeSpec == null)
                keyTypeSpec = srcTypeSpec;

            // A null key type also fails here, including on the first non-empty source, where
            // keyTypeSpec has just been set to that null.
            if (srcTypeSpec == null || !keyTypeSpec.equals(srcTypeSpec))
                throw new BajaRuntimeException(lex.getText(SCHEMA_FAULT_INVALID_KEYS));


            BFacets srcFacets = sourceSchema.getFieldFacets(srcKeyName);
            if (!srcFacets.equals(BFacets.NULL))
                destFacets = BFacets.make(destFacets, srcFacets);
        }
        if ((keyName != null) && (keyTypeSpec != null))
            schema.addField(keyName, keyTypeSpec, destFacets);
    }

    /**
     * Each mapping is turned into a series.field path that must appear among the source field
     * names; the first one missing throws ConfigException. The key field is removed from that set,
     * so a mapping whose input is the key field is rejected.
     */
    public void doCheckSchema() throws ConfigException
    {

        // get all source fields except key field
        Set allSrcFields = getAllInputFields(getPrimaryKeyField());

        // retrieve the composite map
        BCompositeMap cm = getMappings();
        BCompositeMapping[] mappings = (BCompositeMapping[])cm.getChildren(BCompositeMapping.class);
        for (int nn = 0; nn < mappings.length; nn++)
        {
            // extract the composite mapping - src and dest property info
            BCompositeMapping mapping = mappings[nn];
            String srcSeriesName = mapping.getSrcSeries();
            String srcFieldName = mapping.getInputField();
            
            //build linkPath
            String linkPath = srcSeriesName + '.' + srcFieldName;
                
            // loop through allSrcFields looking for a match
            boolean matchFound = allSrcFields.contains(linkPath);
            if (!matchFound)
            {
                String msg = lex.getText(SCHEMA_FAULT_INVALID_FIELD, new Object[] {linkPath});
                throw new ConfigException(msg);
            }
        }
    }

    /**
     * Only the first source's key is read; addSchemaKey separately throws when non-empty sources
     * disagree on it. Returns null when there are no sources.
     */
    private final String getPrimaryKeyField()
    {
        String primaryKeyField = null;
        BGraphNode[] nodes = getSources();
        if (nodes.length > 0)
        {
            BSeriesSchema schema = nodes[0].doGetSchema();
            primaryKeyField = schema.getKeyField();
        }
        return primaryKeyField;
    }
 
    /**
     * Source field names are split on dots, and the second part is compared with the key name.
     * With key timestamp, meter.timestamp is dropped and meter.kWh is kept.
     */
    private final Set getAllInputFields(String primaryKeyField)
    {
        Set set = new HashSet();
        
        String[] fields = getSrcFieldNames();
        for (int i = 0; i < fields.length; i++)
        {
            String field = fields[i];
            String[] sFields = TextUtil.split(field, '.');
            String fieldValue = sFields[1];
            if (!fieldValue.equals(primaryKeyField))
            {
                set.add(field);
            }
        }
        return set;
    }

    /**
     * Decoding is excluded, so loading saved mappings does not fire a schema change. Any other
     * change to mappings publishes the new schema and reruns the schema check before the inherited
     * handling.
     */
    public void changed(Property p, Context cx)
    {
        if ((cx != Context.decoding) && (p == mappings))
        {
            fireSchemaModified(doGetSchema());
            schemaCheck();
        }
        super.changed(p, cx);
    }
    
    /**
     * Re-flags the inherited transformInputs slot as transient, summary and fan-in, so it is not
     * saved and can take links from several sources at once.
     */
    public BCompositeNode()
    {
        // adjust the flags of the inherited transform inputs slot
        Slot s = getSlot(transformInputs.getName());
        if (s != null)
        {
           setFlags(s, Flags.TRANSIENT | Flags.SUMMARY | Flags.FAN_IN);
        }
    }

public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCompositeNode.class);
}
