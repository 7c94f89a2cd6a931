/*
 * Checks a BQL filter node placed between a history source and a terminal. The graph helper builds
 * the chain source → filter → terminal over history "Temp" and starts the station. That history
 * holds 10, 20 and 30 at 15-minute steps, plus a fourth record of 40 at minute 45 with fault
 * status. The static filter field is set by graph and reused by values, so values must only run
 * after graph.
 */
package com.tridium.seriestransform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tridium.seriestransform.filter.BBqlFilterNode;
import com.tridium.seriestransform.terminal.BTerminalNode;

import javax.baja.history.BHistoryId;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.status.BStatus;
import javax.baja.sys.BRelTime;

import org.junit.Test;

public class BqlFilterNodeTest
{
  private static BBqlFilterNode filter;

  private static Stations graph(String query) throws Exception
  {
    Stations s = new Stations();
    filter = s.node("Filter", new BBqlFilterNode());
    filter.setQueryText(query);
    s.link(s.source("Src", s.history("Temp", 15, 10, 20, 30)), filter);
    // The appended record is the only one with fault status, which is why "status = 'ok'" yields
    // 10, 20 and 30 but not 40.
    s.service.getDatabase().getHistory(BHistoryId.make("/station/Temp"))
      .append(new BNumericTrendRecord(Stations.T0.add(BRelTime.makeMinutes(45)), 40, BStatus.fault));
    s.link(filter, s.node("Terminal", new BTerminalNode()));
    return s.start();
  }

  /**
   * Changes only the query text of the running filter and resolves the graph again; the asserts
   * show the new text takes effect without restarting the station.
   */
  private static Object[] values(String query)
  {
    filter.setQueryText(query);
    return Stations.column(Stations.resolve("station:|transform:slot:/Graph"), "value");
  }

  @Test
  public void filterPassesTheRecordsThePredicateAccepts() throws Exception
  {
    Stations s = graph("value > 15");
    assertArrayEquals(Stations.doubles(20, 30, 40), Stations.column(Stations.resolve("station:|transform:slot:/Graph"), "value"));
    // Resolves the filter node's own table and filters it further; above("value", 5) rejects none
    // of 20, 30 and 40.
    BSeriesTransformTable own = filter.resolve(null, s.station.getAbsoluteOrd())[0];
    assertArrayEquals(Stations.doubles(20, 30, 40), Stations.cursorColumn(own.filter(Stations.above("value", 5)), "value"));
    assertArrayEquals(Stations.doubles(20), values("value >= 20 and value < 30"));
    assertArrayEquals(Stations.doubles(10, 40), values("value < 15 OR value > 35"));
    assertArrayEquals(Stations.doubles(10, 20, 30), values("status = 'ok'"));
    // 40 passes "value > 20.0" but is excluded by its fault status, leaving only 30.
    assertArrayEquals(Stations.doubles(30), values("value > 20.0 AND status = ok"));
    assertArrayEquals(Stations.doubles(10, 30, 40), values("not (value = 20)"));
  }

  @Test
  public void invalidTextFaultsTheNodeAndPassesNoRow() throws Exception
  {
    graph("value < 15");
    // "value >" cannot be parsed, so the node faults, passes no row and puts the error text in its
    // transform-inputs value; valid text afterwards brings its status back to ok.
    assertEquals(0, values("value >").length);
    assertEquals(BStatus.fault, filter.getStatus());
    assertEquals("Invalid BQL expression.", filter.getTransformInputs().getValue());
    assertArrayEquals(Stations.doubles(10), values("value < 15"));
    assertEquals(BStatus.ok, filter.getStatus());
  }
}
