/*
 * Abstract base for series cursors: it holds the filter and interval bounds that subclasses share,
 * plus static helpers that build, reset and fill record components. The constructor clears the
 * interval fields. initTimes moves existing bounds into the table's time zone. getDefaultValue
 * picks a placeholder for each field type, and createTemplateRecord and clearRecord fill records
 * with those placeholders. copyRecord merges one record's properties into another.
 */
package com.tridium.seriestransform;

import javax.baja.collection.BITable;
import javax.baja.log.Log;
import javax.baja.registry.TypeInfo;
import javax.baja.seriestransform.SeriesCursor;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BNumber;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;
import javax.baja.util.IFilter;
import javax.baja.util.Lexicon;

public abstract class IntervalSeriesCursor
  extends SeriesCursor    
{
////////////////////////////////////////////////////////////////
//Static Fields
////////////////////////////////////////////////////////////////

  /** log for the series cursors */
  public static final Log log = Log.getLog("seriesTransform.cursors");
  protected static final Lexicon lex = Lexicon.make(IntervalSeriesCursor.class);

  protected final static BRelTime THIRTY_MIN = BRelTime.makeMinutes(30);
  protected final static BRelTime FIFTEEN_MIN = BRelTime.makeMinutes(15);
  protected final static BRelTime FIVE_MIN = BRelTime.makeMinutes(5);

  /* these vars are shared by descendent cursors */
  
  // filter object
  protected IFilter filter;
  
  // time range as determined from filter (and additional processing, if required)
  protected BAbsTime intervalStartTime;
  
  protected BAbsTime intervalEndTime;
  
  // indicated that we are positioned at first, and time range
  // has been established after first record
  protected boolean intervalDefined;

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  protected void initTimes(BITable table) 
  {
    // initialize times based upon table time-zone.
    BTimeZone tz = (BTimeZone)table.getTableFacets().get(BFacets.TIME_ZONE, null);
    // If the table facets carry no time zone, both bounds keep the zone they already had.
    if (tz!=null)
    {
      if (intervalStartTime !=null)
      {
        // The millisecond instant is unchanged; only the zone used to express it becomes the
        // table's zone. A null bound stays null.
        intervalStartTime = BAbsTime.make(intervalStartTime.getMillis(),tz);
      }
      if (intervalEndTime !=null)
      {
        intervalEndTime = BAbsTime.make(intervalEndTime.getMillis(),tz);
      }
    }
  }
  
  
  protected static BValue getDefaultValue(Type type)
  {
    return getDefaultValue(type, null);
  }
  
  protected static BValue getDefaultValue(Type type, BValue defaultVal)
  {
    // Every numeric type, not just BDouble, gets BDouble.NaN, and any defaultVal passed in is
    // ignored, so an unfilled numeric field reads as NaN rather than as a number.
    if (type.getTypeInfo().is(BNumber.TYPE))
      return BDouble.NaN; 
    // defaultVal is used only for boolean types; for any other non-numeric type it has no effect.
    if (defaultVal !=null && type.getTypeInfo().is(BBoolean.TYPE))
        return defaultVal;
    if (type.isAbstract())
    {
      // An abstract type cannot supply an instance, so the first concrete subtype the registry
      // lists is used; if there is none, type stays abstract.
      TypeInfo[] concretes = Sys.getRegistry().getConcreteTypes(type.getTypeInfo());
      if (concretes.length>0)
        type=concretes[0].getTypeSpec().getResolvedType();
    }
    
    return type.getInstance().asValue();
    
  }
  
  /**
   * builds an empty/dummy BComponent copied from BSeriesSchema
   */
  public static BComponent createTemplateRecord(BSeriesSchema schema)
  {
    BComponent rec = new BComponent();
    String[] fieldNames = schema.getFieldNames();

    for(int i = 0; i < fieldNames.length; ++i)
    {
      String name = fieldNames[i];
      BTypeSpec typeSpec = schema.getFieldType(name);
      BFacets facets = schema.getFieldFacets(name);
      // This uses the one-argument form, so boolean fields get the type's own instance rather than
      // a caller's default.
      BValue value = getDefaultValue(typeSpec.getResolvedType());
      // Flags are 0 and the schema's facets are copied, so each field keeps the schema's units or
      // other facets.
      rec.add(name, value, 0, facets, null);
    }

    return rec;
  }

  // handy method to clear and sets current values of record
  // to their default values
  protected static void clearRecord(BComplex rec)
  {    
    // Every property is reset, whatever its value was, using the same type defaults as
    // createTemplateRecord.
    for(SlotCursor sc = rec.getProperties(); sc.next();)
    {
      Property prop = sc.slot().asProperty();
      rec.set(prop, getDefaultValue(prop.getType()));
    }    
  }

  // move values from source record to target record
  // of the same type
  protected static void copyRecord(BComplex sourceRec, BComponent targetRec)
  {
    // A null record on either side makes the copy a silent no-op.
    if (sourceRec == null || targetRec == null)
      return;

    for(SlotCursor c = sourceRec.getProperties(); c.next();)
    {
      Property prop = c.slot().asProperty();
      BValue value = sourceRec.get(prop);
      String propName = prop.getName();
      // Existing target slots are overwritten; missing ones are added as dynamic properties with
      // the source's facets, so the target can gain slots.
      if (targetRec.get(propName) != null)
      {
        targetRec.set(propName, value);
      }
      else
      {
        targetRec.add(propName, value, 0, prop.getFacets(), null);
      }
      
    }
  }
  
  final private void initFields()
  {
    intervalStartTime = null;
    intervalEndTime = null;
    intervalDefined = false;
  }

  public IntervalSeriesCursor()
  {
    initFields();
  }
}
