// Stand-in for Niagara's com.tridium.collection.BGenericTable, written from the seriesTransform module's calls.
// A table over a fixed array of records; the columns are the first record's properties.
package com.tridium.collection;

import javax.baja.collection.BICollection;
import javax.baja.collection.BIList;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

import com.tridium.bql.collection.BFilteredCollection;

public class BGenericTable
  extends BObject
  implements BITable
{
  public BGenericTable(BComponent[] rows) { this.rows = rows; }

  public ColumnList getColumns()
  {
    Property[] props = rows.length == 0 ? new Property[0] : rows[0].getPropertiesArray();
    Column[] cols = new Column[props.length];
    for (int i = 0; i < props.length; i++) cols[i] = new SimpleColumn(props[i].getName(), props[i].getType(), rows[0].getSlotFacets(props[i]));
    return new SimpleColumnList(cols);
  }

  public BFacets getTableFacets() { return BFacets.NULL; }
  public int size() { return rows.length; }
  public BObject get(int i) { return rows[i]; }
  public BObject[] list() { return rows.clone(); }
  public BObject[] list(BObject[] array) { return rows.clone(); }
  public BICollection filter(IFilter f) { return new BFilteredCollection(this, f); }
  public BIList toList() { return this; }
  public BITable toTable() { return this; }

  public Cursor cursor()
  {
    return new Cursor()
    {
      public boolean next() { return ++index < rows.length; }
      public BObject get() { return index < rows.length ? rows[index] : null; }
      private int index = -1;
    };
  }

  /** A named, typed column with facets. */
  public static class SimpleColumn
    implements Column
  {
    public SimpleColumn(String name, Type type, BFacets facets)
    {
      this.name = name;
      this.type = type;
      this.facets = facets == null ? BFacets.NULL : facets;
    }

    public String getName() { return name; }
    public String getDisplayName(Context cx) { return name; }
    public Type getType() { return type; }
    public int getFlags() { return 0; }
    public BFacets getFacets() { return facets; }

    private final String name;
    private final Type type;
    private final BFacets facets;
  }

  /** Columns looked up by index or name. */
  public static class SimpleColumnList
    implements ColumnList
  {
    public SimpleColumnList(Column[] cols) { this.cols = cols; }

    public int size() { return cols.length; }
    public Column get(int i) { return cols[i]; }
    public Column[] list() { return cols.clone(); }

    public Column get(String name)
    {
      for (Column c : cols) if (c.getName().equals(name)) return c;
      return null;
    }

    private final Column[] cols;
  }

  private final BComponent[] rows;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGenericTable.class);
}
