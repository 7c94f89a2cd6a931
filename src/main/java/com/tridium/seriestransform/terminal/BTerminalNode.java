/*
 * Ends a transform graph. It hides its output slot, passes each input table through as a
 * BTerminalTable, and exposes the first source's schema with its fields reordered by the stored
 * mappings. If the mappings no longer match that schema, getSchema and getMap replace them with a
 * fresh map in schema order. A change to the mappings property while the node is running triggers
 * a schema check.
 */
package com.tridium.seriestransform.terminal;

import java.util.LinkedList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.ConfigException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTerminalNode extends BGraphNode
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "mappings"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>mappings</code> property.
   * @see #getMappings
   * @see #setMappings
   */
  public static final Property mappings = newProperty(0, new BTerminalMap(), null);

  /**
   * Get the <code>mappings</code> property.
   * @see #mappings
   */
  public BTerminalMap getMappings() { return (BTerminalMap)get(mappings); }

  /**
   * Set the <code>mappings</code> property.
   * @see #mappings
   */
  public void setMappings(BTerminalMap v) { set(mappings, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTerminalNode.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BTerminalNode()
  {
    super();
    Slot output = getSlot(transformOutput.getName());
    setFlags(output, Flags.HIDDEN);
  }

  protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] tables,
                                              GraphNodeParams params,
                                              BOrd base) throws TransformException
  {
    List resultList = new LinkedList();
    for (int i=0; i<tables.length; ++i)
    {
      resultList.add(new BTerminalTable(this, tables[i]));
    }

    return (BSeriesTransformTable[])resultList.toArray(new BSeriesTransformTable[0]);
  }

  /**
   * The check fails when the node has no sources; in that case getSchema returns an empty schema.
   */
  public void doCheckSchema()
    throws ConfigException
  {
    if (getSources().length == 0)
    {
      String cause = lex.getText(SCHEMA_FAULT_NO_SOURCES);
      throw new ConfigException(cause);
    }
  }

  /**
   * Copies the first source's schema and reorders its properties to match the mappings; other
   * sources are not read. For source fields a, b, c and mappings c, a, b, the result lists c, a,
   * b. If the source gains field d, the counts differ, so the mappings are regenerated as a, b, c,
   * d and the custom order is lost.
   */
  public BSeriesSchema getSchema()
  {
    BSeriesSchema result = null;
    BGraphNode[] sources = getSources();
    if (sources.length > 0)
    {
      BSeriesSchema schema = sources[0].doGetSchema();
      result = (BSeriesSchema)schema.newCopy(true);

      BTerminalMap map = getMappings();
      if (!map.correspondsTo(schema))
      {
        map = new BTerminalMap(schema);
        setMappings(map);
      }

      BTerminalMapping[] maps = (BTerminalMapping[])map.getChildren(BTerminalMapping.class);

      // An empty map leaves the copy in the source's order.
      if (maps.length > 0)
      {
        Property[] sequence = new Property[maps.length];
        for(int i=0; i < maps.length; i++)
        {
          sequence[i] = result.getProperty(maps[i].getElementName());
        }

        result.reorder(sequence);
      }
    }
    else
    {
      result = new BSeriesSchema();
    }

    return result;
  }

  public BIcon getIcon()
  { return BIcon.make(BOrd.make(lex.getText("terminal.icon"))); }

  /**
   * Uses the same regeneration rule as getSchema, but checks against this node's own schema from
   * doGetSchema; the builder edits the map returned here.
   */
  public BTerminalMap getMap()
  {
    BTerminalMap map = getMappings();
    BSeriesSchema schema = doGetSchema();

    if (!map.correspondsTo(schema))
    {
      map = new BTerminalMap(schema);
      setMappings(map);
    }

    return map;
  }

  public void changed(Property property, Context context)
  {
    // Only a change to mappings while the node is running re-checks the schema; every change still
    // reaches the superclass.
    if (isRunning())
    {
      if (property == mappings)
      {
        schemaCheck();
      }
    }
    super.changed(property, context);
  }

}
