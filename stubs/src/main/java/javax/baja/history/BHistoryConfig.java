// Stand-in for Niagara's javax.baja.history.BHistoryConfig, written from the seriesTransform module's calls.
package javax.baja.history;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

/**
 * Only the id, record type, time zone and value facets are declared, while Niagara's history
 * config also carries capacity, full policy and more.
 */
public class BHistoryConfig
  extends BStruct
{
  public static final Property id = newProperty(0, BHistoryId.NULL, null);
  public static final Property recordType = newProperty(0, BNumericTrendRecord.TYPE.getTypeSpec(), null);
  public static final Property timeZone = newProperty(0, BTimeZone.UTC, null);
  public static final Property valueFacets = newProperty(0, BFacets.NULL, null);

  public BHistoryConfig() {}

  public BHistoryConfig(BHistoryId historyId, BTypeSpec type, BTimeZone tz, BFacets facets)
  {
    set(id, historyId, null);
    set(recordType, type, null);
    set(timeZone, tz, null);
    set(valueFacets, facets, null);
  }

  public BHistoryId getId() { return (BHistoryId)get(id); }
  public BTypeSpec getRecordType() { return (BTypeSpec)get(recordType); }
  public BTimeZone getTimeZone() { return (BTimeZone)get(timeZone); }
  public BFacets getValueFacets() { return (BFacets)get(valueFacets); }
  public BHistorySchema getSchema() { return new BHistorySchema(getRecordType()); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryConfig.class);
}
