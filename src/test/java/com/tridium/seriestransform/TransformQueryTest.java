package com.tridium.seriestransform;

import static org.junit.Assert.assertEquals;

import javax.baja.naming.BOrd;

import org.junit.Test;

public class TransformQueryTest
{
  @Test
  public void parseRoundTrips()
  {
    String body = "slot:/Graph?slot:/Graph/Source/dateRange=today";
    BTransformQuery q = (BTransformQuery)BTransformScheme.INSTANCE.parse(body);
    assertEquals(BOrd.make("slot:/Graph"), q.getGraphOrd());
    assertEquals("?slot:/Graph/Source/dateRange=today", q.getQueryParams());
    assertEquals("transform:" + body, q.toString());
    assertEquals(q.toString(), BOrd.make(q).toString());
  }
}
