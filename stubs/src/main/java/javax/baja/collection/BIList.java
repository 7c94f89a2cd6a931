// Stand-in for Niagara's javax.baja.collection.BIList, written from the seriesTransform module's calls.
package javax.baja.collection;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIList
  extends BICollection
{
  int size();
  BObject get(int index);
  BObject[] list();
  BObject[] list(BObject[] array);

  Type TYPE = Sys.loadType(BIList.class);
}
