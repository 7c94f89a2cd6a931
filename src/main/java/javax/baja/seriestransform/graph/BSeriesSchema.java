/*
 * Describes a series' columns as a component whose dynamic properties are fields: the property
 * name is the field name, its BTypeSpec value the field type, and its slot facets extra metadata.
 * loadSchema rebuilds all fields from a history or a table. addField, removeField and
 * mergeFieldFacets edit them one at a time. checkAdd rejects non-BTypeSpec values, and the added
 * and changed hooks strip the primaryKeyField facet from a field when another field already has
 * it.
 */
package javax.baja.seriestransform.graph;

import com.tridium.history.BHistory;
import com.tridium.seriestransform.SeriesColumn;

import java.util.LinkedList;
import java.util.List;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistorySchema;
import javax.baja.naming.SlotPath;
import javax.baja.seriestransform.exceptions.SchemaException;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

public final class BSeriesSchema
    extends BComponent
{
    public BSeriesSchema()
    {
    }

    public final Type getType()
    {
        return TYPE;
    }

    /**
     * Null for a null name, a missing field, or a slot whose value is not a BTypeSpec.
     */
    public final BTypeSpec getFieldType(String field)
    {
        if(null == field)
            return null;
        BValue val = get(field);
        if(null == val || !(val instanceof BTypeSpec))
            return null;
        else
            return (BTypeSpec)val;
    }

    public final BFacets getFieldFacets(String field)
    {
        if(null == field || getSlot(field) == null)
            return null;
        return getSlotFacets(getSlot(field));
    }

    /**
     * Leases the component one level deep before listing, and reports only dynamic property names.
     */
    public final String[] getFieldNames()
    {
        List fields = new LinkedList();
        lease(1);
        Property props[] = getDynamicPropertiesArray();
        for(int x = 0; x < props.length; x++)
            fields.add(props[x].getName());

        return (String[])fields.toArray(new String[0]);
    }

    /**
     * Returns the first field whose primaryKeyField facet is true; with none, falls back to
     * SeriesColumn.COL_TIMESTAMP even when no such field exists.
     */
    public final String getKeyField()
    {
        String fields[] = getFieldNames();
        for(int i = 0; i < fields.length; i++)
        {
            String fieldName = fields[i];
            BFacets facets = getFieldFacets(fieldName);
            if(facets.get(PRIMARY_KEY) != null && facets.getb(PRIMARY_KEY, false))
                return fieldName;
        }

        return SeriesColumn.COL_TIMESTAMP;
    }

    /**
     * Ignores a null argument or unknown field; otherwise the new facets are combined with the old
     * ones through BFacets.make.
     */
    public final void mergeFieldFacets(String name, BFacets facets)
    {
        if(null == name || null == facets)
            return;
        Slot slot = getSlot(name);
        if(null != slot)
        {
            BFacets oldFacets = slot.getFacets();
            setFacets(slot, BFacets.make(oldFacets, facets));
        }
    }

    /**
     * Returns false, adding nothing, for a null name or type, a name already present, or a name
     * SlotPath rejects; null facets become BFacets.NULL and flags are 0.
     */
    public final boolean addField(String name, BTypeSpec type, BFacets facets)
    {
        if(null == name || get(name) != null || null == type)
            return false;
        if(!SlotPath.isValidName(name))
            return false;
        if(null == facets)
            facets = BFacets.NULL;
        Property prop = add(name, type, 0, facets, null);
        return null != prop;
    }

    public final void removeField(String field)
    {
        if(null == field || get(field) == null)
        {
            return;
        }
        remove(field);
    }

    public final boolean hasField(String field)
    {
        return field != null && get(field) != null;
    }

    /**
     * A null input leaves the fields untouched. Otherwise every field is removed first, so an
     * unsupported input ends with an empty schema as well as a SchemaException. BHistory is tested
     * first, so an input that is both a history and a table takes the history path.
     */
    public final void loadSchema(BObject input)
        throws SchemaException
    {
        if(null == input)
            return;
        removeAll();
        if(input instanceof BHistory)
            processHistorySchema((BHistory)input);
        else
        if(input instanceof BITable)
            processTableSchema((BITable)input);
        else
            throw new SchemaException(lex.getText(ERR_INVALID_SCHEMA_SRC, new Object[] {
                input.toString()
            }));
    }

    private final void processTableSchema(BITable table)
    {
        ColumnList columns = table.getColumns();
        int cols = columns.size();
        for(int i = 0; i < cols; i++)
        {
            Column col = columns.get(i);
            String colName = col.getName();
            Type colType = col.getType();
            BTypeSpec colSpec = colType.getTypeSpec();
            BFacets colFacets = col.getFacets();
            int colFlags = col.getFlags();
            add(colName, colSpec, colFlags, colFacets, null);
        }

    }

    /**
     * Names and types come from the history config's schema. Facets and flags come from the
     * history's table columns when toTable succeeds; a failure there is swallowed, leaving NULL
     * facets and flags 0. The timestamp field gets primaryKeyField true merged in.
     */
    private final void processHistorySchema(BHistory history)
    {
        BHistoryConfig config = history.getConfig();
        ColumnList columns = null;
        try
        {
            columns = history.toTable().getColumns();
        }
        catch(Exception e) { }
        BHistorySchema hSchema = config.getSchema();
        int fieldCount = hSchema.getColumnCount();
        for(int i = 0; i < fieldCount; i++)
        {
            String name = hSchema.getColumnName(i);
            BTypeSpec ft = hSchema.getColumnType(i);
            BFacets facets = BFacets.NULL;
            int flags = 0;
            if(columns != null)
            {
                Column col = columns.get(name);
                if(col != null)
                {
                    facets = col.getFacets();
                    flags = col.getFlags();
                }
            }
            if(name.equals(BHistoryRecord.timestamp.getName()))
                facets = BFacets.make(facets, BFacets.make(PRIMARY_KEY, true));
            add(name, ft, flags, facets, null);
        }

    }

    /**
     * Field order is ignored: counts must match, then each of the other schema's fields must exist
     * here with an equal type spec and equal facets. Only this object's lock is held.
     */
    public final synchronized boolean equivalent(Object obj)
    {
        if(null == obj || !(obj instanceof BSeriesSchema))
            return false;
        BSeriesSchema other = (BSeriesSchema)obj;
        String otherFields[] = other.getFieldNames();
        String thisFields[] = getFieldNames();
        if(otherFields.length != thisFields.length)
            return false;
        for(int j = 0; j < otherFields.length; j++)
        {
            String sourceFieldName = otherFields[j];
            BTypeSpec srcType = other.getFieldType(sourceFieldName);
            BTypeSpec fieldType = getFieldType(sourceFieldName);
            if(null == fieldType || null == srcType)
                return false;
            if(!srcType.equals(fieldType))
                return false;
            BFacets srcFacets = other.getFieldFacets(sourceFieldName);
            BFacets thisFacets = getFieldFacets(sourceFieldName);
            if(!thisFacets.equals(srcFacets))
                return false;
        }

        return true;
    }

    /**
     * Joins name=value pairs with commas and no trailing comma, so fields a and b give a=<type of
     * a>,b=<type of b>; an empty schema gives an empty string.
     */
    public final String toString(Context cx)
    {
        String text = "";
        Property props[] = getDynamicPropertiesArray();
        for(int i = 0; i < props.length; i++)
        {
            Property p = props[i];
            String pn = p.getName();
            BValue pv = get(p);
            text = text + pn + '=' + pv;
            if(props.length > i + 1)
                text = text + ',';
        }

        return text;
    }

    /**
     * The framework runs this before each add, including the adds in loadSchema's helpers; a
     * non-BTypeSpec value throws a BajaRuntimeException naming the slot.
     */
    public final void checkAdd(String slot, BValue value, int flags, BFacets facets, Context cx)
    {
        Type valueType = value.getType();
        if(!valueType.is(BTypeSpec.TYPE))
            throw new BajaRuntimeException(lex.getText(ERR_INVALID_SCHEMA_VALUE, new Object[] {
                slot
            }));
    }

    public final void added(Property propertyId, Context cx)
    {
        removeDuplicateKeyFacet(propertyId);
    }

    public final void changed(Property propertyId, Context cx)
    {
        removeDuplicateKeyFacet(propertyId);
    }

    /**
     * Acts only when the given slot carries primaryKeyField. The test is presence, not value, so
     * another field whose facet is false still counts. In that case a warning goes to the
     * seriesTransform log and the facet is removed from the given slot, while the earlier field
     * keeps its own.
     */
    private final void removeDuplicateKeyFacet(Property slot)
    {
        BFacets facets = getSlotFacets(slot);
        if(facets.get(PRIMARY_KEY) == null)
            return;
        Property props[] = getDynamicPropertiesArray();
        for(int i = 0; i < props.length; i++)
        {
            Property p = props[i];
            if(p != slot)
            {
                BFacets fs = p.getFacets();
                if(fs != null && fs.get(PRIMARY_KEY) != null)
                {
                    BGraphNode.log.warning(lex.getText(ERR_DUPLICATE_KEY, new Object[] {
                        slot.getName()
                    }));
                    setFacets(slot, BFacets.makeRemove(facets, PRIMARY_KEY));
                    return;
                }
            }
        }

    }

    public static final Type TYPE;
    /**
     * getKeyField needs this facet set true, while removeDuplicateKeyFacet only checks that it is
     * present.
     */
    public static final String PRIMARY_KEY = "primaryKeyField";
    private static final Lexicon lex;
    private static final String ERR_DUPLICATE_KEY = "fault.msg.schema.duplicatePrimaryKey";
    private static final String ERR_INVALID_SCHEMA_VALUE = "fault.msg.schema.invalidfieldvalue";
    private static final String ERR_INVALID_SCHEMA_SRC = "fault.msg.schema.invalidschemasrc";

    static 
    {
        TYPE = Sys.loadType(BSeriesSchema.class);
        lex = Lexicon.make(BSeriesSchema.class);
    }
}
