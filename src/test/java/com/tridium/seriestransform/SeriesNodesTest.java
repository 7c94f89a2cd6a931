/*
 * Checks the composite, scale, time shift and terminal nodes, each built into a small graph from
 * history sources and resolved through the graph's transform ord or through the node's own table.
 * The asserts trace how timestamps and values change between source and result. Other tests cover
 * faults and failures for bad key fields, unknown scale fields and a second terminal.
 */
package com.tridium.seriestransform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tridium.seriestransform.composite.BCompositeMapping;
import com.tridium.seriestransform.composite.BCompositeNode;
import com.tridium.seriestransform.scale.BScaleFactor;
import com.tridium.seriestransform.scale.BScaleNode;
import com.tridium.seriestransform.source.BHistorySourceNode;
import com.tridium.seriestransform.terminal.BTerminalMap;
import com.tridium.seriestransform.terminal.BTerminalMapping;
import com.tridium.seriestransform.terminal.BTerminalNode;
import com.tridium.seriestransform.timeshift.BTimeShiftNode;

import java.util.Arrays;

import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.status.BStatus;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;

import org.junit.Test;

public class SeriesNodesTest
{
  /**
   * Maps one field of a named source series to an output column of the composite.
   */
  private static BCompositeMapping compositeMapping(String series, String input, String output)
  {
    BCompositeMapping m = new BCompositeMapping();
    m.setSrcSeries(series);
    m.setInputField(input);
    m.setOutputField(output);
    return m;
  }

  @Test
  public void compositeMergesSeriesByTimestamp() throws Exception
  {
    Stations s = new Stations();
    BCompositeNode c = s.node("Composite", new BCompositeNode());
    c.getMappings().add("a", compositeMapping("A", "value", "a"));
    c.getMappings().add("b", compositeMapping("B", "value", "b"));
    // HA has 1 and 2 at minutes 0 and 15, and HB has 10 and 20 from minute 15. The merge keeps
    // every timestamp (0, 15, 30) and fills NaN where a series has no sample.
    s.link(s.source("A", s.history("HA", 15, 1, 2)), c);
    s.link(s.source("B", s.historyFrom("HB", 15, 15, 10, 20)), c);
    s.link(c, s.node("Terminal", new BTerminalNode()));
    s.start();

    BSeriesTransformTable t = Stations.resolve("station:|transform:slot:/Graph");
    assertArrayEquals(Stations.times(0, 15, 30), Stations.column(t, "timestamp"));
    assertArrayEquals(Stations.doubles(1, 2, Double.NaN), Stations.column(t, "a"));
    assertArrayEquals(Stations.doubles(Double.NaN, 10, 20), Stations.column(t, "b"));
    BSeriesTransformTable own = c.resolve(null, s.station.getAbsoluteOrd())[0];
    assertArrayEquals(Stations.times(15, 30), Stations.cursorColumn(own.filter(Stations.from(15)), "timestamp"));
  }

  @Test
  public void compositeSourcesWithDifferentKeysFail() throws Exception
  {
    Stations s = new Stations();
    BCompositeNode c = s.node("Composite", new BCompositeNode());
    c.getMappings().add("a", compositeMapping("A", "value", "a"));
    s.link(s.source("A", s.history("HA", 15, 1)), c);
    // B's schema loses the timestamp facets and marks value as a primary key field instead, so A
    // and B no longer share a key and resolving must throw.
    BSeriesSchema other = s.source("B", s.history("HB", 15, 2)).getSrcSchema();
    other.setFacets(other.getSlot("timestamp"), BFacets.NULL);
    other.setFacets(other.getSlot("value"), BFacets.make("primaryKeyField", true));
    // B is fetched back from the graph because source() has already added it there.
    s.link(s.graph.get("B").asComponent(), c);
    s.link(c, s.node("Terminal", new BTerminalNode()));
    s.start();
    try
    {
      Stations.resolve("station:|transform:slot:/Graph");
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("Sources have different key fields or key types", e.getMessage());
    }
  }

  private static BScaleFactor factor(String field, double factor)
  {
    BScaleFactor f = new BScaleFactor();
    f.setInputFieldName(field);
    f.setFactor(factor);
    return f;
  }

  @Test
  public void scaleMultipliesTheChosenFields() throws Exception
  {
    Stations s = new Stations();
    BScaleNode scale = s.node("Scale", new BScaleNode());
    scale.getScaleFactors().add("value", factor("value", 2.0));
    BHistorySourceNode src = s.source("Src", s.historyFrom("Temp", 15, 15, 10, 20));
    s.link(src, scale);
    s.link(scale, s.node("Terminal", new BTerminalNode()));
    s.start();

    BSeriesTransformTable t = Stations.resolve("station:|transform:slot:/Graph");
    // Factor 2 turns 10 and 20 into 20 and 40, while the timestamps at minutes 15 and 30 stay as
    // they were.
    assertArrayEquals(Stations.doubles(20, 40), Stations.column(t, "value"));
    assertArrayEquals(Stations.times(15, 30), Stations.column(t, "timestamp"));

    BSeriesTransformTable scaled = scale.resolve(null, s.station.getAbsoluteOrd())[0];
    TableCursor c = (TableCursor)scaled.cursor();
    ColumnList cols = scaled.getColumns();
    // Reading through a cursor on the node's own table also gives the scaled 20, not the source's
    // 10.
    c.next();
    assertEquals(20, c.getDouble(cols.get("value")), 0);
  }

  @Test
  public void scaleFilterTestsScaledRecordsPastManyRejectedOnes() throws Exception
  {
    Stations s = new Stations();
    BScaleNode scale = s.node("Scale", new BScaleNode());
    scale.getScaleFactors().add("value", factor("value", 2.0));
    // The only nonzero value is the last, 5, and it passes above("value", 6) only once scaled to
    // 10. This shows the filter tests scaled values after a long run of rejected records.
    double[] values = new double[100000];
    values[values.length - 1] = 5;
    s.link(s.source("Src", s.history("Big", 1, values)), scale);
    s.start();

    BSeriesTransformTable t = scale.resolve(null, s.station.getAbsoluteOrd())[0];
    assertArrayEquals(Stations.doubles(10), Stations.cursorColumn(t.filter(Stations.above("value", 6)), "value"));
  }

  @Test
  public void scaleOfAnUnknownFieldFaults() throws Exception
  {
    Stations s = new Stations();
    BScaleNode scale = s.node("Scale", new BScaleNode());
    // A factor for a field the source schema lacks faults the node, and the field name appears in
    // the fault cause.
    scale.getScaleFactors().add("f", factor("nosuch", 2.0));
    s.link(s.source("Src", s.history("Temp", 15, 1)), scale);
    s.start();
    assertEquals(BStatus.fault, scale.getStatus());
    assertEquals("Invalid input field: nosuch", scale.getFaultCause());
  }

  @Test
  public void timeShiftMovesTimestamps() throws Exception
  {
    Stations s = new Stations();
    BTimeShiftNode shift = s.node("Shift", new BTimeShiftNode());
    // A one-hour shift moves minutes 0 and 15 to 60 and 75 and leaves the values alone.
    shift.setShift(BRelTime.HOUR);
    s.link(s.source("Src", s.history("Temp", 15, 1, 2)), shift);
    s.link(shift, s.node("Terminal", new BTerminalNode()));
    s.start();

    BSeriesTransformTable t = Stations.resolve("station:|transform:slot:/Graph");
    assertArrayEquals(Stations.times(60, 75), Stations.column(t, "timestamp"));
    assertArrayEquals(Stations.doubles(1, 2), Stations.column(t, "value"));
    BSeriesTransformTable own = shift.resolve(null, s.station.getAbsoluteOrd())[0];
    assertArrayEquals(Stations.times(75), Stations.cursorColumn(own.filter(Stations.from(75)), "timestamp"));
    // A new shift is used on the next resolve: -15 minutes moves the records to -15 and 0.
    shift.setShift(BRelTime.makeMinutes(-15));
    assertArrayEquals(Stations.times(-15, 0), Stations.column(Stations.resolve("station:|transform:slot:/Graph"), "timestamp"));
  }

  @Test
  public void terminalGivesColumnsInTheOrderOfItsMappings() throws Exception
  {
    Stations s = new Stations();
    BTerminalNode terminal = s.node("Terminal", new BTerminalNode());
    s.link(s.source("Src", s.history("Temp", 15, 1)), terminal);
    s.start();

    // Reordering the four default mappings as 3, 0, 2, 1 yields value, timestamp, status,
    // trendFlags. The default order is therefore timestamp, trendFlags, status, value.
    BTerminalMapping[] maps = (BTerminalMapping[])terminal.getMap().getChildren(BTerminalMapping.class);
    BTerminalMapping[] reordered = { maps[3], maps[0], maps[2], maps[1] };
    // Each mapping is first removed from its current parent, since a component can be parented
    // only once and they go into a new BTerminalMap.
    for (BTerminalMapping m : reordered) m.getParent().asComponent().remove(m);
    terminal.setMappings(new BTerminalMap(Arrays.asList((Object[])reordered)));

    ColumnList cols = Stations.resolve("station:|transform:slot:/Graph").getColumns();
    String[] names = new String[cols.size()];
    for (int i = 0; i < names.length; i++) names[i] = cols.get(i).getName();
    assertArrayEquals(new String[] { "value", "timestamp", "status", "trendFlags" }, names);
  }

  @Test
  public void runningGraphRefusesASecondTerminal() throws Exception
  {
    Stations s = new Stations();
    s.node("Terminal", new BTerminalNode());
    s.start();
    try
    {
      // A started graph already holds a terminal, so adding a second one must throw.
      s.graph.add("Terminal2", new BTerminalNode());
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("A graph may contain only one terminal node", e.getMessage());
    }
  }
}
