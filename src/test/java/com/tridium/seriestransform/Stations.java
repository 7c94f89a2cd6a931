package com.tridium.seriestransform;

import com.tridium.history.BHistory;
import com.tridium.seriestransform.functions.BFunctionMapping;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.source.BHistorySourceNode;
import com.tridium.seriestransform.terminal.BTerminalNode;

import java.util.ArrayList;
import java.util.List;

import javax.baja.collection.BICollection;
import javax.baja.collection.ColumnList;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BMonth;
import javax.baja.sys.BNumber;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Cursor;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BFormat;
import javax.baja.util.BTypeSpec;
import javax.baja.util.IFilter;

/** Builds test stations: histories, graphs of linked nodes, and resolves of their transform ORDs. */
public final class Stations
{
  /**
   * Every history is stamped from this fixed UTC instant, so times() and at() can build the
   * expected timestamps.
   */
  public static final BAbsTime T0 = BAbsTime.make(2026, BMonth.january, 1, 0, 0, 0, 0, BTimeZone.UTC);

  public final BStation station = new BStation();
  public final BHistoryService service = new BHistoryService();
  public final BTransformGraph graph = new BTransformGraph();

  public Stations()
  {
    // The history database comes from HistoryService. Graph sits at slot:/Graph, the path that
    // "transform:slot:/Graph" names.
    station.add("HistoryService", service);
    station.add("Graph", graph);
  }

  /** A numeric history of values sampled every stepMinutes from T0. */
  public BHistory history(String name, int stepMinutes, double... values) { return historyFrom(name, 0, stepMinutes, values); }

  /** A numeric history of values sampled every stepMinutes from startMinutes after T0. */
  public BHistory historyFrom(String name, int startMinutes, int stepMinutes, double... values)
  {
    // The id is /station/<name>, so a source reads "history:/station/<name>", as the permission
    // message expects.
    BHistory h = service.getDatabase().createHistory(new BHistoryConfig(BHistoryId.make("/station/" + name),
      BNumericTrendRecord.TYPE.getTypeSpec(), BTimeZone.UTC, BFacets.NULL));
    for (int i = 0; i < values.length; i++)
      h.append(new BNumericTrendRecord(T0.add(BRelTime.makeMinutes(startMinutes + stepMinutes * i)), values[i], BStatus.ok));
    return h;
  }

  /** A history source node in the graph reading the named history as is. */
  public BHistorySourceNode source(String nodeName, BHistory history) throws Exception
  {
    BHistorySourceNode source = new BHistorySourceNode();
    source.setDataSource(BFormat.make("history:" + history.getId()));
    // No quantization, so records keep their own timestamps. Tests that quantize set the interval
    // after this call.
    source.getQuantInterval().setDesc(BSeriesIntervalEnum.none);
    // The schema is loaded now, so columns and mappings exist before the station starts.
    source.getSrcSchema().loadSchema(history);
    graph.add(nodeName, source);
    return source;
  }

  public <T extends BComponent> T node(String name, T node)
  {
    graph.add(name, node);
    return node;
  }

  /** Links source's schema output to target's schema input. */
  public void link(BComponent source, BComponent target)
  {
    // The link carries the source's transformOutput to the target's transformInputs. A null name
    // lets one target take several input links.
    target.add(null, new BLink(source.getSlotPathOrd(), BGraphNode.transformOutput.getName(),
      BGraphNode.transformInputs.getName(), true));
  }

  /** A function mapping: output field = function(arguments "series.field"). */
  public static BFunctionMapping mapping(String output, String function, String... arguments)
  {
    BFunctionMapping m = new BFunctionMapping();
    m.setOutputField(output);
    // A bare function name resolves to a type in the seriesTransform module.
    m.setFunctionTypeSpec(BTypeSpec.make("seriesTransform:" + function));
    // Each argument has the form "Series.field", where Series is the name of a source node.
    for (String a : arguments) m.getInputFields().add(null, BString.make(a));
    return m;
  }

  /** Starts a graph of two sources A (1, 3) and B (5, 7) linked into node, linked to a terminal. */
  public <T extends BGraphNode> T twoSources(T node) throws Exception
  {
    // Both sources sample at minutes 0 and 15, so paired values are (1, 5) and (3, 7).
    node("Node", node);
    link(source("A", history("HA", 15, 1, 3)), node);
    link(source("B", history("HB", 15, 5, 7)), node);
    link(node, node("Terminal", new BTerminalNode()));
    start();
    return node;
  }

  public Stations start() throws Exception
  {
    javax.baja.sys.Sys.startStation(station);
    return this;
  }

  public static BSeriesTransformTable resolve(String ord)
  {
    return (BSeriesTransformTable)BOrd.make(ord).get();
  }

  public static Object[] doubles(double... v)
  {
    Object[] o = new Object[v.length];
    for (int i = 0; i < v.length; i++) o[i] = BDouble.make(v[i]);
    return o;
  }

  /** Times the given minutes after T0. */
  public static Object[] times(int... minutes)
  {
    Object[] o = new Object[minutes.length];
    for (int i = 0; i < o.length; i++) o[i] = T0.add(BRelTime.makeMinutes(minutes[i]));
    return o;
  }

  /** A filter accepting the records whose numeric field is above v. */
  public static IFilter above(String field, double v)
  {
    // Fails with a cast or null error if the record has no such field or it isn't numeric.
    return o -> ((BNumber)((BComplex)o).get(field)).getDouble() > v;
  }

  /** A filter accepting the records stamped at or after the given minutes after T0. */
  public static IFilter from(int minutes)
  {
    // Inclusive: a record stamped exactly at the bound is accepted.
    return o -> !((BAbsTime)((BComplex)o).get("timestamp")).isBefore(T0.add(BRelTime.makeMinutes(minutes)));
  }

  /** The values of a field, record by record, as the collection's cursor gives them. */
  public static Object[] cursorColumn(BICollection collection, String name)
  {
    List<Object> values = new ArrayList<>();
    // Walks whatever the collection's cursor yields, such as a filter result, where column() reads
    // a table by row index.
    for (Cursor c = collection.cursor(); c.next();) values.add(((BComplex)c.get()).get(name));
    return values.toArray();
  }

  /** The values of a column, row by row. */
  public static Object[] column(BSeriesTransformTable table, String name)
  {
    ColumnList cols = table.getColumns();
    Object[] values = new Object[table.size()];
    for (int r = 0; r < values.length; r++) values[r] = table.get(r, cols.get(name));
    return values;
  }
}
