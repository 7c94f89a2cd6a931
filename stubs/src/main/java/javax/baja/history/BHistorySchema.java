// Stand-in for Niagara's javax.baja.history.BHistorySchema, written from the seriesTransform module's calls.
// The columns of a history: the properties of its record type.
package javax.baja.history;

import javax.baja.sys.BComplex;
import javax.baja.sys.Property;
import javax.baja.util.BTypeSpec;

public final class BHistorySchema
{
  public BHistorySchema(BTypeSpec recordType)
  {
    this.props = ((BComplex)recordType.getInstance()).getPropertiesArray();
  }

  public int getColumnCount() { return props.length; }
  public String getColumnName(int i) { return props[i].getName(); }
  public BTypeSpec getColumnType(int i) { return props[i].getType().getTypeSpec(); }

  private final Property[] props;
}
