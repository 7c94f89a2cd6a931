package com.tridium.seriestransform;

import javax.baja.agent.BIAgent;
import javax.baja.naming.BISession;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BIGraphResolver is the top-level interface a module can implement to
 * execute a transform graph in itself, rather than in the Java code of
 * the seriestransform module.
 */
public interface BIGraphResolver
  extends BInterface, BIAgent
{
  /**
   * Resolvers are looked up as agents on the session's type, filtered by this TYPE. When none is
   * registered, BTransformScheme falls back to BLocalGraphResolver.
   */
  public static final Type TYPE = Sys.loadType(BIGraphResolver.class);

////////////////////////////////////////////////////////////////
//Methods
////////////////////////////////////////////////////////////////

  public OrdTarget resolve(BISession session,
                           OrdTarget base,
                           OrdQuery q);
}
