/*
 * Checks that a transform ord resolved against a BFoxSession gives the same value column as
 * resolving it locally through the station. It also checks registry lookups:
 * BFoxGraphResolver.INSTANCE is the default BIGraphResolver agent for BFoxSession, and BLocalHost
 * has no such agent at all.
 */
package com.tridium.seriestransform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tridium.fox.sys.BFoxSession;
import com.tridium.seriestransform.fox.BFoxGraphResolver;
import com.tridium.seriestransform.terminal.BTerminalNode;

import javax.baja.agent.AgentFilter;
import javax.baja.naming.BLocalHost;
import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.sys.Sys;

import org.junit.Test;

public class FoxGraphResolverTest
{
  @Test
  public void resolvesThroughTheSessionDataChannel() throws Exception
  {
    Stations s = new Stations();
    s.link(s.source("Source", s.history("Temp", 15, 1, 2, 3)), s.node("Terminal", new BTerminalNode()));
    s.start();

    // The ord is resolved with a new BFoxSession as base rather than through "station:", so the
    // rows come through the session.
    BSeriesTransformTable remote = (BSeriesTransformTable)BOrd.make("transform:slot:/Graph").get(new BFoxSession());
    assertArrayEquals(Stations.column(Stations.resolve("station:|transform:slot:/Graph"), "value"),
      Stations.column(remote, "value"));
    assertEquals(BFoxGraphResolver.INSTANCE, Sys.getRegistry().getAgents(BFoxSession.TYPE.getTypeInfo())
      .filter(AgentFilter.is(BIGraphResolver.TYPE)).getDefault().getInstance());
    assertEquals(0, Sys.getRegistry().getAgents(BLocalHost.TYPE.getTypeInfo())
      .filter(AgentFilter.is(BIGraphResolver.TYPE)).size());
  }
}
