package com.tridium.seriestransform;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentList;
import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdScheme;
import javax.baja.naming.InvalidOrdBaseException;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SyntaxException;
import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTransformScheme implements {@code OrdScheme} to parse and resolve a Transform Ord 
 * utilizing the TransformQuery which understands how to resolve against the transform graph.
 *  
 * Instead of passing a path for the target, a Transform Ord passes the path to the
 * transform graph. If a path is not given, then the ord given as the base ord is implied.
 */
public class BTransformScheme
  extends BOrdScheme
{    
////////////////////////////////////////////////////////////////
// Singleton
////////////////////////////////////////////////////////////////

  protected BTransformScheme()
  {
    // Ords of the form "transform:..." are handed to this scheme.
    super(TRANSFORM_SCHEME);
  }

  /** Get the single instance of the BTransformScheme for this Ord scheme. */
  public static final BTransformScheme INSTANCE = new BTransformScheme();

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTransformScheme.class);

////////////////////////////////////////////////////////////////
// Constants
////////////////////////////////////////////////////////////////

  public static final String TRANSFORM_SCHEME="transform";

  //////////////////////////////////////////////////////////////////
  // BOrdScheme
  //////////////////////////////////////////////////////////////////
  
  public OrdQuery parse(String body) { return new BTransformQuery(body); }
  
  /**
   * Returns null when the resolver yields nothing; otherwise returns the resolved object wrapped
   * over the original base.
   */
  public OrdTarget resolve(OrdTarget base, OrdQuery query)
    throws SyntaxException, UnresolvedException
  {
    // resolve the Transform Ord to an actual transform
    BISession session = toSession(base);
    BIGraphResolver graphResolver = getResolver(session);
    OrdTarget resolved = graphResolver.resolve(session, base, query);
    // The result is re-wrapped so the returned target's base is always the caller's base, whatever
    // the resolver used.
    BObject t  = resolved == null ? null : resolved.get();
    if (t != null)
    {
      return new OrdTarget(base, t);
    }
    else
    {
      return null;
    }
  }  
  
  //////////////////////////////////////////////////////////////////
  // Implementation
  //////////////////////////////////////////////////////////////////
  
  /**
   * Get session from base.  Throw Invalid Ord Base exception
   */
  private BISession toSession(OrdTarget base)
  {
    if (base==null) 
    {
      throw new InvalidOrdBaseException("null");
    }
    
    BISession session = null;

    OrdTarget cur = base;
    // The base chain is walked towards the root until some object in it yields a session.
    while (cur != null)
    {
      session = BOrd.toSession(cur.get());
      if (session != null)
      {
        break;
      }
      cur = cur.getBaseOrdTarget();
    }
    if (session != null) return session;
    
    // Reached only when no target in the chain yields a session.
    throw new InvalidOrdBaseException(base.get() + "");
  }
  
  /**
   * Look up proper BIGraphResolver resolver for the session.
   */
  private BIGraphResolver getResolver(BISession session)
  {
    // Look up specific agents by type.
    AgentList resolvers = Sys.getRegistry().getAgents(session.getType().getTypeInfo()).filter(AgentFilter.is(BIGraphResolver.TYPE));
    // When no agent is registered for this session type, the graph is evaluated in this VM.
    if (resolvers.size() == 0)
    {
      // If none registered, use the local one.
      return BLocalGraphResolver.INSTANCE;
    }
    // When several agents match, the registry's default one is used.
    return (BIGraphResolver)resolvers.getDefault().getInstance();
  }  
}
