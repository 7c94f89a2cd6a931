/*
 * Builds an ordered column list that can also be looked up by name, taking its columns from the
 * properties of a complex, from a slot cursor, or from an array of series columns. Each column is
 * stored twice: in a list that keeps insertion order for positional access, and in a hash table
 * keyed by column name. addColumn keeps the two in step and rejects repeated names. Every
 * constructor calls initFields first, because adding a column needs both collections to exist.
 */
package com.tridium.seriestransform;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.CursorException;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Type;

/**
 * @see javax.baja.seriestransform
 */
public final class SeriesTransformColumns
    implements ColumnList
{
  private final void initColumns(SlotCursor slotcursor)
  {
    do
    {
      if(!slotcursor.next())
        break;
      // A slot that raises CursorException is skipped, and the loop goes on to the next slot.
      try
      {
        Property property = slotcursor.property();
        String displayName = property.getDefaultDisplayName(null);
        Type type = property.getType();
        int flags = property.getDefaultFlags();
        BFacets facets = property.getFacets();
        addColumn(new SeriesColumn(property.getName(), displayName, type, flags, facets));
      }
      catch(CursorException cursorexception) { }
    }
    while(true);
  }

  private final void addColumn(Column column)
  {
    list.add(column);
    table.put(column.getName(), column);
    // A repeated name overwrites its table entry but still grows the list, so the sizes differ.
    // The list already holds the duplicate when the exception is thrown.
    if(list.size() != table.size())
      throw new BajaRuntimeException("Duplicate column: " + column.getName());
  }

  public final int size()
  {
    return list.size();
  }

  public final Column get(int i)
  {
    return (Column)list.get(i);
  }

  public final Column get(String name)
  {
    return (Column)table.get(name);
  }

  public final int indexOf(String name)
  {
    // Linear scan that returns the first position whose name matches, or -1 if none does.
    int i = list.size();
    for(int j = 0; j < i; j++)
      if(((Column)list.get(j)).getName().equals(name))
        return j;

    return -1;
  }

  public final Column[] list()
  {
    return (Column[])list.toArray(new Column[list.size()]);
  }

  private final void initFields()
  {
    table = new Hashtable();
    list = new ArrayList();
  }

  public SeriesTransformColumns(BComplex bcomplex)
  {
    initFields();
    initColumns(bcomplex.getProperties());
  }

  public SeriesTransformColumns(SlotCursor slotcursor)
  {
    initFields();
    initColumns(slotcursor);
  }

  public SeriesTransformColumns(SeriesColumn columns[])
  {
    initFields();
    for(int i = 0; i < columns.length; i++)
      addColumn(columns[i]);

  }

  private Map table;
  private List list;
}
