/*
 * Checks the rollup and aggregate nodes and the transform functions they apply. Helpers build a
 * graph that links one or two history sources into the node and then into a terminal, then resolve
 * the graph's transform ord. The tests compare timestamp and function columns against hand-worked
 * sums, averages, maxima and minima. The functions are also called directly on records that carry
 * unit facets, to check unit conversion.
 */
package com.tridium.seriestransform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tridium.seriestransform.aggregate.BAggregateNode;
import com.tridium.seriestransform.rollup.BRollupIntervalEnum;
import com.tridium.seriestransform.rollup.BRollupNode;
import com.tridium.seriestransform.terminal.BTerminalNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BNumber;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.units.BUnit;
import javax.baja.util.BTypeSpec;

import org.junit.Test;

public class FunctionNodesTest
{
  /**
   * stepMinutes spaces the history records, and desc and minutes set the rollup interval kind and
   * its time. Each of the four function mappings reads Src.value into a column named after the
   * mapping.
   */
  private static BSeriesTransformTable rollup(int stepMinutes, BRollupIntervalEnum desc, int minutes, double... values) throws Exception
  {
    Stations s = new Stations();
    BRollupNode r = s.node("Rollup", new BRollupNode());
    r.getInterval().setDesc(desc);
    r.getInterval().setTime(BRelTime.makeMinutes(minutes));
    r.getFunctionMap().add("avg", Stations.mapping("avg", "FindAverage", "Src.value"));
    r.getFunctionMap().add("sum", Stations.mapping("sum", "SumSeries", "Src.value"));
    r.getFunctionMap().add("max", Stations.mapping("max", "FindMax", "Src.value"));
    r.getFunctionMap().add("min", Stations.mapping("min", "FindMin", "Src.value"));
    s.link(s.source("Src", s.history("Temp", stepMinutes, values)), r);
    s.link(r, s.node("Terminal", new BTerminalNode()));
    s.start();
    return Stations.resolve("station:|transform:slot:/Graph");
  }

  @Test
  public void hourlyRollup() throws Exception
  {
    // Eight values at 15-minute steps fill two hours: 1 to 4 give avg 2.5, sum 10, max 4, min 1,
    // and 5 to 8 give 6.5, 26, 8 and 5.
    BSeriesTransformTable t = rollup(15, BRollupIntervalEnum.hourly, 1, 1, 2, 3, 4, 5, 6, 7, 8);
    assertArrayEquals(Stations.times(0, 60), Stations.column(t, "timestamp"));
    assertArrayEquals(Stations.doubles(2.5, 6.5), Stations.column(t, "avg"));
    assertArrayEquals(Stations.doubles(10, 26), Stations.column(t, "sum"));
    assertArrayEquals(Stations.doubles(4, 8), Stations.column(t, "max"));
    assertArrayEquals(Stations.doubles(1, 5), Stations.column(t, "min"));
  }

  @Test
  public void rollupStampsTheIntervalARecordFallsInAfterAnEmptyOne() throws Exception
  {
    // Records fall at minutes 0, 2 and 4 with one-minute custom intervals, so the intervals at
    // minutes 1 and 3 are empty and get no row. Each later row is stamped with the interval its
    // own record falls in, and the sums are 1, 2 and 3.
    BSeriesTransformTable t = rollup(2, BRollupIntervalEnum.custom, 1, 1, 2, 3);
    assertArrayEquals(Stations.times(0, 2, 4), Stations.column(t, "timestamp"));
    assertArrayEquals(Stations.doubles(1, 2, 3), Stations.column(t, "sum"));
  }

  @Test
  public void rollupIntervalsFollowTheHistoryTimeZone() throws Exception
  {
    TimeZone zone = TimeZone.getDefault();
    // The default zone is changed to one with a half-hour offset, yet the hours still start at
    // minutes 0 and 60 of T0 (sums 1+2+3+4=10, then 5). The finally block restores the zone so
    // that later tests are unaffected.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    try
    {
      BSeriesTransformTable t = rollup(15, BRollupIntervalEnum.hourly, 1, 1, 2, 3, 4, 5);
      assertArrayEquals(Stations.times(0, 60), Stations.column(t, "timestamp"));
      assertArrayEquals(Stations.doubles(10, 5), Stations.column(t, "sum"));
    }
    finally
    {
      TimeZone.setDefault(zone);
    }
  }

  @Test
  public void rollupFilterRejectingAWholeIntervalKeepsTheLaterOnes() throws Exception
  {
    Stations s = new Stations();
    BRollupNode r = s.node("Rollup", new BRollupNode());
    r.getInterval().setDesc(BRollupIntervalEnum.hourly);
    r.getInterval().setTime(BRelTime.makeMinutes(1));
    r.getFunctionMap().add("sum", Stations.mapping("sum", "SumSeries", "Src.value"));
    // Six values at 30-minute steps give hourly sums of 3, 7 and 11. The from(60) filter rejects
    // the whole first hour, and both later rows must still come through.
    s.link(s.source("Src", s.history("Temp", 30, 1, 2, 3, 4, 5, 6)), r);
    s.start();

    BSeriesTransformTable t = r.resolve(null, s.station.getAbsoluteOrd())[0];
    assertArrayEquals(Stations.doubles(7, 11), Stations.cursorColumn(t.filter(Stations.from(60)), "sum"));
  }

  @Test
  public void customRollupWithoutTimeFaults() throws Exception
  {
    try
    {
      // A custom interval of zero minutes must throw while the graph is built or resolved, so
      // reaching fail() means the check is missing.
      rollup(15, BRollupIntervalEnum.custom, 0, 1, 2);
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("A custom interval needs a time greater than zero", e.getMessage());
    }
  }

  @Test
  public void rollupRefusesNonCumulativeFunction()
  {
    BRollupNode r = new BRollupNode();
    try
    {
      // PassThrough is not cumulative, so adding it to a rollup function map throws at once; the
      // same mapping is accepted by an aggregate node.
      r.getFunctionMap().add("pt", Stations.mapping("pt", "PassThrough", "Src.value"));
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals("PassThrough is not allowed in RollupNode", e.getMessage());
    }
    new BAggregateNode().getFunctionMap().add("pt", Stations.mapping("pt", "PassThrough", "Src.value"));
  }

  /**
   * Builds a one-property record whose value carries a units facet, which the functions read to
   * convert between units.
   */
  private static BComponent record(double value, String units)
  {
    BComponent rec = new BComponent();
    rec.add("value", BDouble.make(value), 0, BFacets.make(BFacets.UNITS, BUnit.getUnit(units)), null);
    return rec;
  }

  @Test
  public void functionsConvertArgumentsToTheOutputUnits() throws Exception
  {
    // In the output's fahrenheit units, 0 °C is 32 and 100 °C is 212; adding B's 212 °F gives 456,
    // and the minimum is 32.
    Map series = new HashMap();
    series.put("A", Arrays.asList(record(0, "celsius"), record(100, "celsius")));
    series.put("B", Arrays.asList(record(212, "fahrenheit")));
    BComponent out = record(Double.NaN, "fahrenheit");
    Property p = out.getProperty("value");
    String[] args = { "A.value", "B.value" };
    BTransformFunction.getFunction(BTypeSpec.make("seriesTransform:SumSeries")).applyFunction(series, args, p, out);
    assertEquals(32 + 212 + 212, out.getDouble(p), 1e-9);
    BTransformFunction.getFunction(BTypeSpec.make("seriesTransform:FindMin")).applyFunction(series, args, p, out);
    assertEquals(32, out.getDouble(p), 1e-9);

    // C mixes a BDouble 1.5 and a BInteger 2 with the same units as the output, so no conversion
    // happens and the sum is 3.5 rather than a rounded integer.
    BComponent two = record(0, "celsius");
    two.set("value", BInteger.make(2));
    series.put("C", Arrays.asList(record(1.5, "celsius"), two));
    BComponent c = record(Double.NaN, "celsius");
    BTransformFunction.getFunction(BTypeSpec.make("seriesTransform:SumSeries")).applyFunction(series, new String[] { "C.value" }, c.getProperty("value"), c);
    assertEquals(3.5, ((BNumber)c.get("value")).getDouble(), 1e-9);
  }

  /**
   * Series A holds 1 and 3 at 15-minute steps, and B holds 5 and 7 at stepB; each function
   * combines A.value and B.value at each timestamp.
   */
  private static BSeriesTransformTable aggregate(int stepB) throws Exception
  {
    Stations s = new Stations();
    BAggregateNode g = s.node("Agg", new BAggregateNode());
    g.getFunctionMap().add("sum", Stations.mapping("sum", "SumSeries", "A.value", "B.value"));
    g.getFunctionMap().add("max", Stations.mapping("max", "FindMax", "A.value", "B.value"));
    g.getFunctionMap().add("min", Stations.mapping("min", "FindMin", "A.value", "B.value"));
    g.getFunctionMap().add("avg", Stations.mapping("avg", "FindAverage", "A.value", "B.value"));
    g.getFunctionMap().add("pt", Stations.mapping("pt", "PassThrough", "A.value"));
    s.link(s.source("A", s.history("HA", 15, 1, 3)), g);
    s.link(s.source("B", s.history("HB", stepB, 5, 7)), g);
    s.link(g, s.node("Terminal", new BTerminalNode()));
    s.start();
    return Stations.resolve("station:|transform:slot:/Graph");
  }

  @Test
  public void aggregateAcrossSeries() throws Exception
  {
    // With aligned steps, minute 0 has 1 and 5 (sum 6, max 5, min 1, avg 3) and minute 15 has 3
    // and 7 (10, 7, 3, 5); pt copies A.
    BSeriesTransformTable t = aggregate(15);
    assertArrayEquals(Stations.times(0, 15), Stations.column(t, "timestamp"));
    assertArrayEquals(Stations.doubles(6, 10), Stations.column(t, "sum"));
    assertArrayEquals(Stations.doubles(5, 7), Stations.column(t, "max"));
    assertArrayEquals(Stations.doubles(1, 3), Stations.column(t, "min"));
    assertArrayEquals(Stations.doubles(3, 5), Stations.column(t, "avg"));
    assertArrayEquals(Stations.doubles(1, 3), Stations.column(t, "pt"));
  }

  @Test
  public void aggregateTableFilterPassesOnlyTheRowsItAccepts() throws Exception
  {
    Stations s = new Stations();
    BAggregateNode g = new BAggregateNode();
    g.getFunctionMap().add("sum", Stations.mapping("sum", "SumSeries", "A.value", "B.value"));
    s.twoSources(g);
    BSeriesTransformTable t = g.resolve(null, s.station.getAbsoluteOrd())[0];
    // Of the aggregate rows, only the one whose sum is 10 passes above("sum", 7).
    assertArrayEquals(Stations.doubles(10), Stations.cursorColumn(t.filter(Stations.above("sum", 7)), "sum"));
  }

  @Test
  public void aggregateOfMisalignedSeriesUsesTheSamplesPresent() throws Exception
  {
    // With B at a 10-minute step the timestamps are 0, 10 and 15: 1+5=6, then B's 7 alone, then
    // A's 3 alone. pt is NaN at minute 10, where A has no sample.
    BSeriesTransformTable t = aggregate(10);
    assertArrayEquals(Stations.times(0, 10, 15), Stations.column(t, "timestamp"));
    assertArrayEquals(Stations.doubles(6, 7, 3), Stations.column(t, "sum"));
    assertArrayEquals(Stations.doubles(1, Double.NaN, 3), Stations.column(t, "pt"));
  }
}
