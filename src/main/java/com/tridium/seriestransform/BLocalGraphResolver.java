package com.tridium.seriestransform;

import com.tridium.seriestransform.graph.BTransformGraph;

import javax.baja.naming.BISession;
import javax.baja.naming.BLocalHost;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSingleton;
import javax.baja.sys.BStation;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BLocalGraphResolver resolves transform execution locally, i.e. by instantiating
 * seriestransform module classes and evaluating the transform graph
 * locally.
 */
public class BLocalGraphResolver
  extends BSingleton
  implements BIGraphResolver
{
//////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////

  /** Private constructor assures singleton. */
  private BLocalGraphResolver() {}

  /** Get the singleton instance of {@code BLocalGraphResolver}. */
  public static final BLocalGraphResolver INSTANCE = new BLocalGraphResolver();

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalGraphResolver.class);

  public OrdTarget resolve(BISession session,
                           OrdTarget base,
                           OrdQuery q)
  {
    // The cast assumes the query came from BTransformScheme.parse. Any other OrdQuery throws
    // ClassCastException.
    BTransformQuery ordQ = (BTransformQuery)q;
    BOrd gOrd = ordQ.getGraphOrd();
    BSeriesTransformTable[] resultVec = null;
    BSeriesTransformTable resultTable = null;
    BTransformGraph g = null;
    BStation station = Sys.getStation();
    
    // determine target from the base - 
    //   the base will probably be the source or the sink.
    BOrd actualOrd = BOrd.DEFAULT;
    // The local host, or a base that is not a component, has no component ord. In that case the
    // station's own absolute ord is used.
    BObject baseObj = base.get();
    if(baseObj != null && 
       !(baseObj instanceof BLocalHost) && 
       baseObj instanceof BComponent)
    {
      BComponent baseComp = base.get().asComponent();
      actualOrd = baseComp.getAbsoluteOrd();
    }
    else
    {
      // at this juncture absolute ord should resolve to the base station,
      // or an empty source/sink on the base station.
      actualOrd = station.getAbsoluteOrd();
    }
    
    // first try to resolve to a graph component specified in ord
    if(gOrd == BOrd.NULL)
    {
      //if a graph ord was not specified, then look in base.
      BObject resObj = actualOrd.get(station);
      // Without a graph ord the base itself must be the graph, so a plain source or sink with no
      // graph path is rejected here.
      if(!(resObj instanceof BTransformGraph)) 
      {
        throw new BajaRuntimeException("Transform ORD does not contain Graph Ord Path: " + base);
      }
      g = (BTransformGraph)resObj;
    }
    else
    {
      // This cast is not checked and sits outside the try. A target that is not a graph throws
      // ClassCastException unwrapped.
      g = (BTransformGraph)gOrd.get(station);
    }

    try
    {
      NQueryParameters params = ordQ.decodeQueryParameters(g);
      resultVec = g.resolve(params, actualOrd, base);

      // Only the last table is kept. An empty result leaves resultTable null, and the scheme then
      // returns null.
      for(int i = 0; i < resultVec.length; ++i)
      {
        resultTable = resultVec[i];
      }
      
      return new OrdTarget(base, resultTable);
    }
    catch(Throwable e)
    {
      // Any failure while decoding parameters or evaluating the graph becomes a
      // BajaRuntimeException, with the original kept as the cause.
      throw new BajaRuntimeException(e.getMessage(), e);
    }
  }
}
