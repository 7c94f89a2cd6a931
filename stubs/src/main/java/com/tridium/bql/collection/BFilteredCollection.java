// Stand-in for Niagara's com.tridium.bql.collection.BFilteredCollection, written from the seriesTransform module's calls.
// The items of a collection that a filter accepts.
package com.tridium.bql.collection;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BICollection;
import javax.baja.collection.BIList;
import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

public class BFilteredCollection
  extends BObject
  implements BITable
{
  public BFilteredCollection(BICollection inner, IFilter filter)
  {
    this.inner = inner;
    this.filter = filter;
  }

  public Cursor cursor()
  {
    final Cursor c = inner.cursor();
    return new Cursor()
    {
      public boolean next()
      {
        while (c.next()) if (filter == null || filter.accept(c.get())) return true;
        return false;
      }

      public BObject get() { return c.get(); }
    };
  }

  public ColumnList getColumns() { return inner.toTable().getColumns(); }
  public BFacets getTableFacets() { return inner.toTable().getTableFacets(); }
  public int size() { return items().size(); }
  public BObject get(int i) { return items().get(i); }
  public BObject[] list() { return items().toArray(new BObject[0]); }
  public BObject[] list(BObject[] array) { return items().toArray(array); }
  public BICollection filter(IFilter f) { return new BFilteredCollection(this, f); }
  public BIList toList() { return this; }
  public BITable toTable() { return this; }

  private List<BObject> items()
  {
    List<BObject> list = new ArrayList<>();
    for (Cursor c = cursor(); c.next();) list.add(c.get());
    return list;
  }

  private final BICollection inner;
  private final IFilter filter;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFilteredCollection.class);
}
