/*
 * Resolves an ord query over a Fox session by passing it to the session's data channel. A non-null
 * result is wrapped in a target built on the given base, and a null result is returned as null.
 */
package com.tridium.seriestransform.fox;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.fox.sys.data.BDataChannel;
import com.tridium.seriestransform.BIGraphResolver;

import javax.baja.naming.BISession;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSingleton;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BFoxGraphResolver
  extends BSingleton
  implements BIGraphResolver
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  private BFoxGraphResolver() { }

//region Static Variables
  public static final BFoxGraphResolver INSTANCE = new BFoxGraphResolver();

//endregion Static Variables
//region Type
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFoxGraphResolver.class);

//endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


  
  public OrdTarget resolve(BISession session, OrdTarget base, OrdQuery query)
  {
    BOrd ord = BOrd.make(query);
    BComponent comp = base.getComponent();
    if (comp != null)
    {
      // When the base has a component, the query is appended to that component's session ord so it
      // resolves relative to it.
      ord = BOrd.make(comp.getOrdInSession(), query);
    }
    
    // The session must be a BFoxSession with a channel named "data"; any other session type fails
    // the cast.
    BDataChannel dataChannel = (BDataChannel)((BFoxSession)session).getConnection().getChannels().get("data");
    try
    {
      BObject resolved = dataChannel.resolve(ord);
      if (resolved == null)
        return null;
      return new OrdTarget(base, resolved);
    }
    catch(Exception e)
    {
      // Any failure from the channel is rethrown unchecked, keeping its message and cause.
      throw new RuntimeException(e.getMessage(), e);
    }
  }
}
