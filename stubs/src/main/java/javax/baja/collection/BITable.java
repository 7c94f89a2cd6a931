// Stand-in for Niagara's javax.baja.collection.BITable, written from the seriesTransform module's calls.
package javax.baja.collection;

import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BITable
  extends BIList
{
  ColumnList getColumns();
  BFacets getTableFacets();

  Type TYPE = Sys.loadType(BITable.class);
}
