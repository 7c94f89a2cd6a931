/*
 * Holds the ordered mappings of element name to type for a terminal node, one BTerminalMapping
 * child per schema field, and checks whether they still fit a given schema. The child order is the
 * order the node applies to its output schema.
 */
package com.tridium.seriestransform.terminal;

import java.util.List;

import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public class BTerminalMap extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTerminalMap.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public BTerminalMap()
  {
    super();
  }

  public BTerminalMap(BSeriesSchema seriesSchema)
  {
    super();

    String[] fieldNames = seriesSchema.getFieldNames();

    for (int i=0; i<fieldNames.length; ++i)
    {
      String aName = fieldNames[i];
      BTypeSpec aType = seriesSchema.getFieldType(aName);

      String aDescription = aType.toString(null);

      BTerminalMapping aMapping = new BTerminalMapping(aName, aDescription);
      add(aName, aMapping);
    }
  }


  /**
   * Adds mappings in list order and names each child by its element name; entries of other types
   * are skipped.
   */
  public BTerminalMap(List terminalOrder)
  {
    super();
    for (int i=0; i < terminalOrder.size(); i++)
    {
      if (terminalOrder.get(i) instanceof BTerminalMapping)
      {
        BTerminalMapping map = (BTerminalMapping)terminalOrder.get(i);
        add(map.getElementName(), map);
      }
    }
  }

  /**
   * Compares names and types only, not positions. For schema fields a and b, mappings ordered b, a
   * with matching types still return true, which lets a reordered map stay in use. A different
   * count, an empty type name, a field missing from the schema or a type mismatch returns false.
   * An empty map checked against an empty schema returns true.
   */
  public boolean correspondsTo(BSeriesSchema seriesSchema)
  {
    boolean result = true;
    String [] fieldNames = seriesSchema.getFieldNames();

    BTerminalMapping[] mappings =
      (BTerminalMapping[])getChildren(BTerminalMapping.class);

    if (mappings.length != fieldNames.length)   // can't be the same
    {
      return false;
    }

    for (int i=0; i<mappings.length; ++i)
    {
      if (mappings[i] instanceof BTerminalMapping)
      {
        String name = mappings[i].getElementName();
        String type = mappings[i].getTypeName();

        if (type.equals(""))
        {
          result = false;
          break;
        }

        BTypeSpec mappingType = BTypeSpec.make(type);

        BTypeSpec fieldType = seriesSchema.getFieldType(name);
        if ( (fieldType == null) || (!mappingType.equals(fieldType)) )
        {
          result = false;
          break;
        }
      }
    }

    return result;
  }

}
