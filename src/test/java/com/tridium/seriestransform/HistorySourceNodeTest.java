/*
 * Checks the history source node: hourly quantization of timestamps, date ranges, data source
 * formats, and the failures for an empty data source or a user without read permission. The graph
 * helper builds source → terminal over "Temp" with records every 5 minutes but does not start the
 * station, so each test can change the source node first. assertFails resolves the graph ord with
 * a given context and compares the exception message.
 */
package com.tridium.seriestransform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.quantize.BQuantizationTable;
import com.tridium.seriestransform.source.BHistorySourceNode;
import com.tridium.seriestransform.terminal.BTerminalNode;

import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BasicContext;
import javax.baja.user.BUser;
import javax.baja.util.BFormat;

import org.junit.Test;

public class HistorySourceNodeTest
{
  private static BAbsTime at(int minutes) { return Stations.T0.add(BRelTime.makeMinutes(minutes)); }

  /**
   * The station stays unstarted here so that quantization, data source and date range can be set
   * before start.
   */
  private static Stations graph(double... values) throws Exception
  {
    Stations s = new Stations();
    BHistorySourceNode src = s.source("Source", s.history("Temp", 5, values));
    s.link(src, s.node("Terminal", new BTerminalNode()));
    return s;
  }

  private static BHistorySourceNode source(Stations s) { return (BHistorySourceNode)s.graph.get("Source"); }

  @Test
  public void hourlyQuantizationStampsEachRecordWithItsHour() throws Exception
  {
    // At 5-minute steps, the twelve records from minutes 0 to 55 get the hour at minute 0, and
    // minutes 60 and 65 get minute 60. The data source is a %name% format, and the ord runs
    // through slot:/Temp, so the station child Temp is the base for resolving it.
    Stations s = graph(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);
    source(s).getQuantInterval().setDesc(BSeriesIntervalEnum.hourly);
    source(s).setDataSource(BFormat.make("history:/station/%name%"));
    s.station.add("Temp", new BComponent());
    s.start();

    BSeriesTransformTable t = Stations.resolve("station:|slot:/Temp|transform:slot:/Graph");
    Object[] times = Stations.column(t, "timestamp");
    assertEquals(14, times.length);
    assertEquals(at(0), times[0]);
    assertEquals(at(0), times[11]);
    assertEquals(at(60), times[12]);
    assertEquals(at(60), times[13]);
  }

  @Test
  public void quantizingLeavesTheSourceRecordsAlone() throws Exception
  {
    Stations s = graph(1);
    // The quantization table stamps the row with minute 0, while the record it was given still
    // holds minute 5.
    BComponent rec = IntervalSeriesCursor.createTemplateRecord(source(s).getSrcSchema());
    rec.set("timestamp", at(5));
    source(s).getQuantInterval().setDesc(BSeriesIntervalEnum.hourly);
    BSeriesTransformTable t = new BQuantizationTable("Q", source(s).getSrcSchema(), source(s).getQuantInterval(), new BComponent[] { rec });
    assertArrayEquals(new Object[] { at(0) }, Stations.column(t, "timestamp"));
    assertEquals(at(5), rec.get("timestamp"));
  }

  @Test
  public void quantizedFilterPassesOverManyRejectedRecords() throws Exception
  {
    // 99,999 zero values come before one 5, so the filter must pass over a long run of rejected
    // records to reach the only accepted one.
    double[] values = new double[100000];
    values[values.length - 1] = 5;
    Stations s = graph(values);
    source(s).getQuantInterval().setDesc(BSeriesIntervalEnum.hourly);
    s.start();

    BSeriesTransformTable t = source(s).resolve(null, s.station.getAbsoluteOrd())[0];
    assertArrayEquals(Stations.doubles(5), Stations.cursorColumn(t.filter(Stations.above("value", 1)), "value"));
  }

  @Test
  public void dateRangeLeavesOutRecordsOutsideIt() throws Exception
  {
    Stations s = graph(1, 2, 3, 4, 5);
    // Both ends of the range are kept (5, 10, 15); on the node's own table, from(10) further drops
    // minute 5.
    source(s).setDateRange(BDynamicTimeRange.make(at(5), at(15)));
    s.start();

    BSeriesTransformTable t = Stations.resolve("station:|transform:slot:/Graph");
    assertArrayEquals(new Object[] { at(5), at(10), at(15) }, Stations.column(t, "timestamp"));
    BSeriesTransformTable own = source(s).resolve(null, s.station.getAbsoluteOrd())[0];
    assertArrayEquals(new Object[] { at(10), at(15) }, Stations.cursorColumn(own.filter(Stations.from(10)), "timestamp"));
  }

  private static void assertFails(String message, BasicContext cx)
  {
    try
    {
      BOrd.make("station:|transform:slot:/Graph").get(null, cx);
      fail();
    }
    catch (RuntimeException e)
    {
      assertEquals(message, e.getMessage());
    }
  }

  @Test
  public void emptyDataSourceFails() throws Exception
  {
    Stations s = graph(1);
    // An empty format gives no history to read, so resolving must fail with the data source
    // message.
    source(s).setDataSource(BFormat.make(""));
    s.start();
    assertFails("Invalid or missing history data source", null);
  }

  @Test
  public void userWithoutOperatorReadIsRefused() throws Exception
  {
    Stations s = graph(1);
    s.start();
    // A user with no permissions is refused the history, while operatorRead alone is enough to
    // read its single row.
    assertFails("Insufficient permission to read history history:/station/Temp",
      new BasicContext(new BUser(BPermissions.none), BFacets.NULL));
    assertEquals(1, ((BSeriesTransformTable)BOrd.make("station:|transform:slot:/Graph")
      .get(null, new BasicContext(new BUser(BPermissions.operatorRead), BFacets.NULL))).size());
  }
}
