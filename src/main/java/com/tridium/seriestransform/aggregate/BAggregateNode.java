/*
 * Graph node that joins several source series on their key field and applies a map of functions to
 * produce one output series. getSchema builds the output schema: first each source's key field,
 * then one field per function mapping. A mapping's type is the function's declared return type,
 * narrowed from the source field types when that type is generic. doResolve indexes the input
 * tables by series name and wraps them with the mappings in a single aggregate table that streams
 * the combined records. Outside decoding, a change to the function map fires a schema-modified
 * event.
 */
package com.tridium.seriestransform.aggregate;

import com.tridium.seriestransform.functions.BFunctionMap;
import com.tridium.seriestransform.functions.BFunctionMapping;
import com.tridium.seriestransform.functions.BITransformFunctionNode;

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
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BNumber;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.TextUtil;

/**
 * Aggregation specification with association of functions to sources.
 * <p>Each source is subjected to functions defined in Map.  Resulting
 * fields are added to the output schema alongside the key field.
 *
 */

public class BAggregateNode
  extends BGraphNode
  implements BITransformFunctionNode
{
/*+ ------------------------------------------------------------ BEGIN COMPONENT -+ */

  ////////////////////////////////////////////////////////////////
  // Property "functionMap"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>functionMap</i> property.
   * @see com.tridium.seriestransform.aggregate.BAggregateNode#getFunctionMap
   * @see com.tridium.seriestransform.aggregate.BAggregateNode#setFunctionMap
   */
  public static final Property functionMap = newProperty(0, new BFunctionMap(),null);

  /**
   * Get the <i>functionMap</i> property.
   * @see com.tridium.seriestransform.aggregate.BAggregateNode#functionMap
   */
  public BFunctionMap getFunctionMap() { return (BFunctionMap)get(functionMap); }

  /**
   * Set the <i>functionMap</i> property.
   * @see com.tridium.seriestransform.aggregate.BAggregateNode#functionMap
   */
  public void setFunctionMap(BFunctionMap v) { set(functionMap,v,null); }

  //endregion Property "functionMap"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAggregateNode.class);

  //endregion Type

/*+ ------------------------------------------------------------ END COMPONENT -+ */
////////////////////////////////////////////////////////////////
// BGraphNode Overrides
////////////////////////////////////////////////////////////////


  public boolean allowNonCumulative()
  {
    return true;
  }

  protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] inputs, GraphNodeParams params, BOrd ord)
    throws TransformException
  {
    BFunctionMap fm = getFunctionMap();
    BFunctionMapping[] functions = getFunctionMappings(fm);
    // Keyed by series name, so a later input with the same series name replaces an earlier one.
    Map tables = new Hashtable();
    for (int i = 0; i < inputs.length; i++)
    {
      BSeriesTransformTable t = inputs[i];
      tables.put(t.getSeriesName(), t);
    }
    BAggregateTable table = new BAggregateTable(getName(), this.doGetSchema(), tables, functions);
    return new BSeriesTransformTable[] { table };
  }

////////////////////////////////////////////////////////////////
// Implemented Methods
////////////////////////////////////////////////////////////////
  public BSeriesSchema getSchema()
  {
    BSeriesSchema schema = new BSeriesSchema();
    BGraphNode[] sources = this.getSources();
    Map inputSchemas = new Hashtable();
    for (int i = 0; i < sources.length; i++)
    {
      BGraphNode node = sources[i];
      BSeriesSchema ss = node.doGetSchema();
      inputSchemas.put(node.getName(), ss);
      ss.lease();
      String key = ss.getKeyField();
      BFacets facets = ss.getFieldFacets(key);
      // The first source adds the key field with its type, and later sources with the same key
      // name only merge their facets into it. Sources with different key names each add a separate
      // field.
      if (schema.get(key) == null)
        schema.addField(key, ss.getFieldType(key), facets);
      else
        schema.mergeFieldFacets(key, facets);
    }
    BFunctionMap fm = getFunctionMap();
    fm.lease();
    BFunctionMapping[] mappings = (BFunctionMapping[])fm.getChildren(BFunctionMapping.class);

    for (int i = 0; i < mappings.length; i++)
    {
      BFunctionMapping m = mappings[i];
      m.lease();
      String field = m.getOutputField();
      BTransformFunction function = (BTransformFunction)m.getFunctionTypeSpec().getInstance();
      Type type = function.getReturnType();
      BFacets facets = m.getFacets();

      // A function declared to return BValue takes the type of its first argument field. One
      // declared to return BNumber is resolved across all its argument fields. Any other declared
      // type is used as is.
      if (type.equals(BValue.TYPE))
        type = this.getConcreteReturnType(sources, m, type);
      else if (type.equals(BNumber.TYPE))
        type = this.defineReturnType(inputSchemas, m);

      // A mapping whose output field name already exists, such as the key name, adds nothing, so
      // the earlier field and its type stay.
      if(schema.get(field) == null)
        schema.addField(field, type.getTypeSpec(), facets);
    }
    return schema;
  }

  /**
   * Arguments are read as "source.field". For example, if a.temp and b.temp resolve to the same
   * type, that type is returned. If their types differ, the result is BDouble.
   */
  private final Type defineReturnType(Map inputSchemas, BFunctionMapping m)
  {
    Type t = null;
    String[] args = m.getArgumentFields();
    for (int i = 0; i < args.length; i++)
    {
      String[] qf = TextUtil.split(args[i], '.');
      // Arguments without exactly one dot, or naming an unknown source, are ignored. If every
      // argument is ignored, t stays null and the method falls back to BDouble.
      if (qf.length == 2)
      {
        BSeriesSchema ss = (BSeriesSchema)inputSchemas.get(qf[0]);
        if(ss != null)
        {
          ss.lease();
          BTypeSpec fieldType = ss.getFieldType(qf[1]);
          // A known source that lacks the named field ends the search at once with BDouble.
          if(fieldType == null)
            return BDouble.TYPE;
          if(t == null)
            t = fieldType.getResolvedType();
          else
          {
            if(!t.equals(fieldType.getResolvedType()))
            {
              t = BDouble.TYPE;
              break;
            }
          }
        }
      }
    }
    if (t == null)
      t = BDouble.TYPE;
     return t;
  }

  private final Type getConcreteReturnType(BGraphNode[] sources, BFunctionMapping m, Type type)
  {
    /* choose the first argument's field type, if it resolves. */

    String[] fields = m.getArgumentFields();
    // With no arguments, the generic declared type is returned unchanged.
    if (fields.length == 0)
      return type;
    String[] qf = TextUtil.split(fields[0], '.');
    String srcName = qf[0];

    for (int i = 0; i < sources.length; i++)
    {
      BGraphNode node = sources[i];
      // The length check skips a first argument that has no dot. If no matching source has the
      // field, the declared type is returned.
      if (node.getName().equals(srcName) && qf.length > 1)
      {
        String fieldName = qf[1];
        BSeriesSchema ss = node.doGetSchema();
        ss.lease(2);
        BTypeSpec fieldType = ss.getFieldType(fieldName);
        if (fieldType != null)
          return fieldType.getResolvedType();
      }
    }
    return type;
  }

  protected BFunctionMapping[] getFunctionMappings(BFunctionMap fm)
  {
    /* get mappings */
    List mappings = new LinkedList();
    // Only dynamic properties holding a BFunctionMapping are collected, in property order.
    Property[] dps = fm.getDynamicPropertiesArray();
    for (int i = 0; i < dps.length; i++)
    {
      BValue bv = fm.get(dps[i]);
      if(bv instanceof BFunctionMapping)
        mappings.add(bv);
    }
    return (BFunctionMapping[])mappings.toArray(new BFunctionMapping[0]);
  }

////////////////////////////////////////////////////////////////
// Overriden Methods
////////////////////////////////////////////////////////////////

  public void doCheckSchema()
    throws ConfigException
  {
     /* check all inputs exist */

    Set ins = new HashSet();
    // Every argument field of every mapping must appear among the source field names, or a
    // ConfigException naming that field is thrown.
    String[] fields = getSrcFieldNames();
    for (int i=0; i<fields.length; i++)
      ins.add(fields[i]);

    Set fieldSets = new HashSet();
    BFunctionMap fm = getFunctionMap();
    fm.lease(2);

    BFunctionMapping[] mappings = (BFunctionMapping[])fm.getChildren(BFunctionMapping.class);
    for (int i=0; i<mappings.length; i++)
    {
      BFunctionMapping fs = mappings[i];
      fields = fs.getArgumentFields();
      for (int j=0; j<fields.length; j++)
      {
        String field = fields[j];
        if (!ins.contains(field))
          throw new ConfigException(lex.getText(SCHEMA_FAULT_INVALID_FIELD, new Object[] { field}));
        else
          fieldSets.add(field);
      }
      // The referenced-field set grows across mappings, so the result of the last mapping decides
      // the final value. For example, with three source fields of which the mappings reference
      // two, the sizes are 3 and 2 and the unmatched text is set.
      if (ins.size() == fieldSets.size())
      {
        getTransformInputs().setStatus(BStatus.ok);
        getTransformInputs().setValue("schema");
      }
      else
      {
        getTransformInputs().setValue(lex.getText(SCHEMA_FAULT_UNMATCHED_FIELD));
      }
    }
  }

  /**
   * Icon representing this node in the graph.
   * @see javax.baja.seriestransform.graph.BGraphNode
   * @return      Icon
   */
  public BIcon getIcon()
  {
    // The icon ord is read from the lexicon entry "aggregate.icon".
    return BIcon.make(BOrd.make(lex.getText("aggregate.icon")));
  }

  public void changed(Property property, Context context)
  {
    // Changes made while decoding fire no schema event; otherwise only a functionMap change does.
    if(context!=Context.decoding)
    {
      if(property==functionMap )
      {
        fireSchemaModified(this.doGetSchema());
      }
    }
    super.changed(property, context);
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  public BAggregateNode() 
  {
    // The transformInputs slot, when present, is flagged transient and summary.
    Slot slot = getSlot(transformInputs.getName());
    if(slot != null)
      this.setFlags(slot, Flags.TRANSIENT | Flags.SUMMARY);
  }
}
