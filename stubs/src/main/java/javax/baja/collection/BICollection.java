// Stand-in for Niagara's javax.baja.collection.BICollection, written from the seriesTransform module's calls.
package javax.baja.collection;

import javax.baja.sys.BInterface;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFilter;

public interface BICollection
  extends BInterface
{
  Cursor cursor();
  BICollection filter(IFilter filter);
  BIList toList();
  BITable toTable();

  Type TYPE = Sys.loadType(BICollection.class);
}
