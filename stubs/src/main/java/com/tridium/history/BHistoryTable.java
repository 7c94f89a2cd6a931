// Stand-in for Niagara's history table, written from the seriesTransform module's calls.
// Rows are the records in time order; each cursor is independent and hands out copies.
package com.tridium.history;

import java.util.List;

import javax.baja.collection.BICollection;
import javax.baja.collection.BIList;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

import com.tridium.bql.collection.BFilteredCollection;
import com.tridium.collection.BGenericTable;

public class BHistoryTable
  extends BObject
  implements BITable
{
  BHistoryTable(BHistory history, List<BHistoryRecord> records)
  {
    this.history = history;
    this.records = records.toArray(new BHistoryRecord[0]);
  }

  public ColumnList getColumns()
  {
    BHistoryConfig config = history.getConfig();
    Property[] props = ((BHistoryRecord)config.getRecordType().getInstance()).getPropertiesArray();
    Column[] cols = new Column[props.length];
    for (int i = 0; i < props.length; i++)
    {
      BFacets f = props[i].getName().equals("value") ? config.getValueFacets() : props[i].getFacets();
      cols[i] = new BGenericTable.SimpleColumn(props[i].getName(), props[i].getType(), f);
    }
    return new BGenericTable.SimpleColumnList(cols);
  }

  public BFacets getTableFacets() { return BFacets.make(BFacets.TIME_ZONE, history.getConfig().getTimeZone()); }

  public int size() { return records.length; }
  public BObject get(int i) { return records[i].newCopy(true); }

  public BObject[] list()
  {
    BObject[] a = new BObject[records.length];
    for (int i = 0; i < a.length; i++) a[i] = get(i);
    return a;
  }

  public BObject[] list(BObject[] array) { return list(); }

  public Cursor cursor() { return new HistoryCursor(); }
  public BICollection filter(IFilter f) { return new BFilteredCollection(this, f); }
  public BIList toList() { return this; }
  public BITable toTable() { return this; }

  private class HistoryCursor
    implements TableCursor
  {
    public boolean next()
    {
      if (++index >= records.length) { current = null; return false; }
      current = (BHistoryRecord)records[index].newCopy(true);
      return true;
    }

    public BObject get() { return current; }
    public boolean nextComponent() { return next(); }
    public boolean next(Class type) { return next(); }
    public BObject get(Column col) { return current.get(col.getName()); }
    public boolean getBoolean(Column col) { return Boolean.parseBoolean(getString(col)); }
    public double getDouble(Column col) { BValue v = current.get(col.getName()); return v instanceof BNumber ? ((BNumber)v).getDouble() : Double.NaN; }
    public float getFloat(Column col) { return (float)getDouble(col); }
    public int getInt(Column col) { return (int)getDouble(col); }
    public long getLong(Column col) { return (long)getDouble(col); }
    public String getString(Column col) { BValue v = current.get(col.getName()); return v == null ? null : v.toString(); }
    public BFacets getFacets(Column col) { return col.getFacets(); }
    public int getFlags(Column col) { return col.getFlags(); }
    public Context getContext() { return null; }
    public BITable getTable() { return BHistoryTable.this; }

    private int index = -1;
    private BHistoryRecord current;
  }

  private final BHistory history;
  private final BHistoryRecord[] records;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryTable.class);
}
