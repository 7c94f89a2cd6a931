// Stand-in for Niagara's javax.baja.collection.TableCursor, written from the seriesTransform module's calls.
package javax.baja.collection;

import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;

public interface TableCursor
  extends Cursor
{
  boolean nextComponent();
  boolean next(Class type);
  BObject get(Column col);
  boolean getBoolean(Column col);
  double getDouble(Column col);
  float getFloat(Column col);
  int getInt(Column col);
  long getLong(Column col);
  String getString(Column col);
  BFacets getFacets(Column col);
  int getFlags(Column col);
  Context getContext();
  BITable getTable();
}
