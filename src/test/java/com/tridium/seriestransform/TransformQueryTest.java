/*
 * Tests for the transform ORD query. They check that a query body parses into its graph ORD and
 * raw parameter string. They encode a complex property value as a parameter and decode it against
 * a running graph. They also resolve a query whose parameter names a node rather than a property.
 * The last two tests build and start a station with Stations before decoding or resolving.
 */
package com.tridium.seriestransform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tridium.seriestransform.interval.BSeriesInterval;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.source.BHistorySourceNode;
import com.tridium.seriestransform.terminal.BTerminalNode;

import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;

import org.junit.Test;

public class TransformQueryTest
{
  @Test
  public void parseRoundTrips()
  {
    // The body splits at its first question mark: before it is the graph ORD, and the rest,
    // question mark included, is kept as the raw parameter string.
    String body = "slot:/Graph?slot:/Graph/Source/dateRange=today";
    BTransformQuery q = (BTransformQuery)BTransformScheme.INSTANCE.parse(body);
    assertEquals(BOrd.make("slot:/Graph"), q.getGraphOrd());
    assertEquals("?slot:/Graph/Source/dateRange=today", q.getQueryParams());
    // The query prints as the scheme name plus the unchanged body, and an ORD made from the query
    // must print the same text.
    assertEquals("transform:" + body, q.toString());
    assertEquals(q.toString(), BOrd.make(q).toString());
  }

  @Test
  public void complexParameterDecodesToACopyOfTheGraphsValue() throws Exception
  {
    Stations s = new Stations();
    BHistorySourceNode src = s.source("Src", s.history("Temp", 15, 1));
    // A dynamic slot on the graph's interval, so the test can check that decoding carries dynamic
    // slots as well as frozen properties.
    src.getQuantInterval().add("note", BString.make("raw"));
    s.start();

    // Edits go to a copy, so the graph's interval stays none/raw; the last two asserts show that
    // decoding did not write into the graph either.
    BSeriesInterval interval = (BSeriesInterval)src.getQuantInterval().newCopy();
    interval.setDesc(BSeriesIntervalEnum.custom);
    interval.setTime(BRelTime.makeMinutes(5));
    interval.set("note", BString.make("five"));
    SlotPath path = new SlotPath("/Graph/Src/quantInterval");
    BTransformQuery q = new BTransformQuery("slot:/Graph");
    q.encodeParameter(path, interval);

    // Decoded values are keyed by slot path and resolved against the graph component passed in.
    BSeriesInterval decoded = (BSeriesInterval)q.decodeQueryParameters(s.graph).get(path);
    assertEquals(BSeriesIntervalEnum.custom, decoded.getDesc());
    assertEquals(BRelTime.makeMinutes(5), decoded.getTime());
    assertEquals(BString.make("five"), decoded.get("note"));
    assertEquals(BSeriesIntervalEnum.none, src.getQuantInterval().getDesc());
    assertEquals(BString.make("raw"), src.getQuantInterval().get("note"));
  }

  @Test
  public void parameterNamingANodeIsNotTakenForOneOfItsProperties() throws Exception
  {
    Stations s = new Stations();
    s.history("Other", 15, 7, 8);
    // Other (7, 8) is created only so the parameter below can name it.
    s.link(s.source("Src", s.history("Temp", 15, 1, 2)), s.node("Terminal", new BTerminalNode()));
    s.start();
    // The parameter's path /Graph/Src is the node itself, not one of its properties, so it must
    // not replace dataSource: Temp's 1, 2 come out, not Other's 7, 8.
    assertArrayEquals(Stations.doubles(1, 2), Stations.column(Stations.resolve(
      "station:|transform:slot:/Graph?/Graph/Src=(dataSource=history:/station/Other)"), "value"));
  }
}
