// Stand-in for Niagara's cell: ORD scheme, written from the seriesTransform module's calls.
// cell:col,row resolves a table to the value at that row in that column (a column index or name),
// as the bound labels that the make-widgets build use it.
package com.tridium.kitpx;

import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.naming.BOrdScheme;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCellScheme
  extends BOrdScheme
{
  public static final BCellScheme INSTANCE = new BCellScheme();

  private BCellScheme() { super("cell"); }

  public OrdTarget resolve(OrdTarget base, OrdQuery query)
  {
    if (!(base.get() instanceof BITable)) throw new UnresolvedException("cell: needs a table, not " + base.get());
    BITable table = (BITable)base.get();
    String[] cr = query.getBody().split(",");
    String col = cr[0].trim();
    ColumnList cols = table.getColumns();
    if (col.matches("\\d+")) col = cols.get(Integer.parseInt(col)).getName();
    return new OrdTarget(base, ((BComplex)table.get(Integer.parseInt(cr[1].trim()))).get(col));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCellScheme.class);
}
