// Stand-in for Niagara's javax.baja.collection.Column, written from the seriesTransform module's calls.
package javax.baja.collection;

import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public interface Column
{
  String getName();
  String getDisplayName(Context cx);
  Type getType();
  int getFlags();
  BFacets getFacets();
}
