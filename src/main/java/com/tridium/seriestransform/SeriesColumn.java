/*
 * Immutable column description whose name, display name, type, flags and facets are all fixed by
 * the constructor. getDisplayName ignores the context it is given.
 */
package com.tridium.seriestransform;

import javax.baja.collection.Column;
import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

/**
 * Utility class for building a Column instance.
 */
public class SeriesColumn
  implements Column
{
  
  /**
   * Borrowed from BHistoryRecord, so a timestamp column has the same name as the history record's
   * timestamp property.
   */
  public static final String COL_TIMESTAMP = BHistoryRecord.timestamp.getName();

  public String getDisplayName(Context cx)
  {
    return dispName;
  }

  public String getName()
  {
    return name;
  }
  
  public Type getType()
  {
    return type;
  }

  public int getFlags()
  {
    return flags;
  }

  public BFacets getFacets()
  {
    return facets;
  }

  public SeriesColumn(String name, String dispName, Type type)
  {
    // The short form defaults to no flags and BFacets.NULL.
    this(name, dispName, type, 0, BFacets.NULL);
  }

  public SeriesColumn(String name, String dispName, Type type, int flags, BFacets facets)
  {
    this.name = name;
    this.dispName = dispName;
    this.type = type;      
    this.flags = flags;
    this.facets = facets;
  }

  private String name;
  private String dispName;
  private Type type;
  private int flags;
  private BFacets facets;

}
