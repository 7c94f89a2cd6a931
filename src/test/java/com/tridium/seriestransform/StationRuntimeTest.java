/*
 * Checks resolving "transform:" ords against a running station: the table's name, rows, cell
 * values and filtering. It covers an empty history, a query parameter that overrides a node
 * property for one resolve only, and a graph with no terminal. Each test builds its graph through
 * Stations, starts it, and then resolves.
 */
package com.tridium.seriestransform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tridium.history.BHistory;
import com.tridium.seriestransform.terminal.BTerminalNode;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.seriestransform.BSeriesTransformTable;

import org.junit.Test;

public class StationRuntimeTest
{
  @Test
  public void transformOrdResolvesToTheHistoryRows() throws Exception
  {
    Stations s = new Stations();
    BHistory h = s.history("Temp", 15, 1, 2, 3);
    s.link(s.source("Source", h), s.node("Terminal", new BTerminalNode()));
    s.start();

    BSeriesTransformTable table = Stations.resolve("station:|transform:slot:/Graph");
    // The table takes the name of the graph slot, not the history's.
    assertEquals("Graph", table.getSeriesName());
    assertArrayEquals(Stations.doubles(1, 2, 3), Stations.column(table, "value"));
    assertEquals(Stations.T0, table.get(0, table.getColumns().get("timestamp")));
    assertArrayEquals(Stations.doubles(2, 3), Stations.cursorColumn(table.filter(Stations.above("value", 1)), "value"));

    OrdTarget base = BOrd.make("station:").resolve();
    // Resolves through BTransformScheme directly, parsing the body and passing the station as
    // base, and must give the same rows as the full ord.
    OrdTarget t = BTransformScheme.INSTANCE.resolve(base, BTransformScheme.INSTANCE.parse("slot:/Graph"));
    assertArrayEquals(Stations.doubles(1, 2, 3), Stations.column((BSeriesTransformTable)t.get(), "value"));
  }

  @Test
  public void emptyResultListsNoRow() throws Exception
  {
    Stations s = new Stations();
    // A history with no records resolves to a table whose list is empty rather than failing.
    s.link(s.source("Source", s.history("Temp", 15)), s.node("Terminal", new BTerminalNode()));
    s.start();
    assertEquals(0, Stations.resolve("station:|transform:slot:/Graph").list().length);
  }

  @Test
  public void queryParameterOverridesNodeProperty() throws Exception
  {
    Stations s = new Stations();
    BHistory h = s.history("Temp", 15, 1, 2, 3);
    s.history("Other", 15, 7, 8);
    s.link(s.source("Source", h), s.node("Terminal", new BTerminalNode()));
    s.start();

    // The query key is the slot path of the source's dataSource property, so this resolve reads
    // "Other" (7, 8). The plain ord afterwards still reads Temp, so the override is not stored on
    // the node.
    BSeriesTransformTable table = Stations.resolve(
      "station:|transform:slot:/Graph?/Graph/Source/dataSource=history:/station/Other");
    assertArrayEquals(Stations.doubles(7, 8), Stations.column(table, "value"));
    assertArrayEquals(Stations.doubles(1, 2, 3), Stations.column(Stations.resolve("station:|transform:slot:/Graph"), "value"));
  }

  @Test
  public void graphWithoutTerminalFails() throws Exception
  {
    Stations s = new Stations();
    // The source is never linked to a terminal and none exists, so resolving must throw.
    s.source("Source", s.history("Temp", 15, 1));
    s.start();
    try
    {
      Stations.resolve("station:|transform:slot:/Graph");
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("The graph has no terminal node", e.getMessage());
    }
  }
}
