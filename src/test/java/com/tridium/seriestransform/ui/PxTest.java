/*
 * Checks how transform graph output reaches Px: chart binding collections that build series from
 * the resolved graph table, rewriting of ords with a transform query, and make-widget configs that
 * turn selected graphs into Px widgets. station wires the history Temp (1, 2, 3) to a terminal and
 * adds an unlinked history Other (7, 8) that queries can switch to. query joins a graph ord and a
 * parameter string, and descriptor describes one series by table column. pxEditor puts a widget in
 * a shell hyperlinked to the station for bindings and make-widget configs to work from. makeWidget
 * gathers the graph's BMwConfig agents and loads them after building the make widget.
 */
package com.tridium.seriestransform.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.px.editor.make.BMakeWidget;
import com.tridium.px.editor.make.BMwConfig;
import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.Stations;
import com.tridium.seriestransform.binding.BChartDescriptor;
import com.tridium.seriestransform.binding.BTransformChartBindingCollection;
import com.tridium.seriestransform.binding.BTransformLabelBinding;
import com.tridium.seriestransform.binding.BindingUtil;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.seriestransform.graph.ui.BTransformQueryEditor;
import com.tridium.seriestransform.px.editor.make.BMwActions;
import com.tridium.seriestransform.px.editor.make.BMwProperties;
import com.tridium.seriestransform.px.editor.make.BMwTransformBoundLabel;
import com.tridium.seriestransform.px.editor.make.BMwTransformChart;
import com.tridium.seriestransform.px.editor.make.BMwTransformWbView;
import com.tridium.seriestransform.terminal.BTerminalNode;
import com.tridium.ui.Binder;
import com.tridium.workbench.celltable.BLabeledCellTable;

import java.util.List;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentInfo;
import javax.baja.chart.BChartPane;
import javax.baja.chart.BLineChart;
import javax.baja.chart.Series;
import javax.baja.chart.TableSeries;
import javax.baja.chart.binding.BColumnIdentifier;
import javax.baja.gx.BBrush;
import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.ui.BBinding;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.list.BList;
import javax.baja.workbench.BWbShell;

import org.junit.Test;

public class PxTest
{
  private static Stations station() throws Exception
  {
    Stations s = new Stations();
    s.link(s.source("Src", s.history("Temp", 15, 1, 2, 3)), s.node("Terminal", new BTerminalNode()));
    s.history("Other", 15, 7, 8);
    return s.start();
  }

  private static BTransformQuery query(String graph, String params)
  {
    // Plain concatenation: "slot:/Graph" with "?/Graph/Src/dataSource=x" gives
    // "slot:/Graph?/Graph/Src/dataSource=x", and empty params leave the graph ord alone.
    return new BTransformQuery(graph + params);
  }

  private static BChartDescriptor descriptor(String column)
  {
    // Both the series name and the Y column come from the same table column name.
    BChartDescriptor d = new BChartDescriptor();
    d.setSeriesName(column);
    d.setYColumn(BColumnIdentifier.makeTableColumn(column));
    return d;
  }

  @Test
  public void chartCollectionMakesOneSeriesPerDescriptorFromTheTable() throws Exception
  {
    station();
    BLineChart chart = new BLineChart();
    BTransformChartBindingCollection coll = new BTransformChartBindingCollection();
    // The collection is added to the chart before started() and createSeriesSet are called.
    chart.add(null, coll);
    coll.getYAxesDescriptors().add(null, descriptor("value"));
    coll.getYAxesDescriptors().add(null, descriptor("trendFlags"));
    coll.setQuery(query("slot:/Graph", ""));
    coll.started();
    Series[] series = coll.createSeriesSet();
    // One series per descriptor, in the order the descriptors were added.
    assertEquals(2, series.length);
    TableSeries values = (TableSeries)series[0];
    // Temp's three samples give three points. The third Y is 3, and the first X is the first
    // sample time, T0.
    assertEquals(3, values.getPointCount());
    assertEquals(Stations.T0, values.getX(0));
    assertEquals(BDouble.make(3), values.getY(2));
    // Each series gets a real brush, and the two series get different brushes.
    assertFalse(values.getBrush().equals(BBrush.NULL));
    assertFalse(values.getBrush().equals(((TableSeries)series[1]).getBrush()));

    // Changing the query points the source at Other, and createSeriesSet is called again to read
    // it: Other's second sample is 8.
    coll.setQuery(query("slot:/Graph", "?/Graph/Src/dataSource=history:/station/Other"));
    assertTrue(coll.getOrd().toString().contains("dataSource=history:/station/Other"));
    assertEquals(BDouble.make(8), ((TableSeries)coll.createSeriesSet()[0]).getY(1));
  }

  @Test
  public void transformQueryReplacesTheTransformSegmentAndKeepsWhatFollows()
  {
    BTransformQuery q = query("slot:/Graph", "?/Graph/Src/dataSource=x");
    // The "transform:slot:/Old" segment is replaced by the query text and "|cell:value,0" after it
    // is kept. An ord with no transform segment yields just the query.
    assertEquals(q.toString() + "|cell:value,0",
      BindingUtil.makeTransformQuery(q, BOrd.make("station:|transform:slot:/Old|cell:value,0")).toString());
    assertEquals(q.toString(), BindingUtil.makeTransformQuery(q, BOrd.make("station:|slot:/Graph")).toString());

    BTransformLabelBinding label = new BTransformLabelBinding();
    label.setOrd(BOrd.make("transform:slot:/Old|cell:value,0"));
    label.setQuery(q);
    // Setting the query on a label binding rewrites its ord in the same way.
    assertEquals(q.toString() + "|cell:value,0", label.getOrd().toString());
  }

  /** The Px editor: a widget in a Workbench window showing the station. */
  private static BWidget pxEditor()
  {
    BWbShell shell = new BWbShell();
    BWidget pxEditor = new BWidget();
    shell.add("pxEditor", pxEditor);
    // Hyperlinking the shell to the station lets widgets inside it resolve station ords.
    shell.hyperlink(BOrd.make("station:"));
    return pxEditor;
  }

  @Test
  public void chartCollectionBeingEditedFillsItsDescriptorsFromTheGraphSchema() throws Exception
  {
    station();
    BChartPane page = new BChartPane();
    BLineChart chart = new BLineChart();
    page.add(null, chart);
    BTransformChartBindingCollection coll = new BTransformChartBindingCollection();
    chart.add(null, coll);
    // The page is bound through a Binder on the Px editor widget before the query is set, so the
    // descriptors are filled while the chart is being edited.
    page.bind(new Binder(pxEditor()), true);
    coll.setQuery(query("slot:/Graph", ""));
    BChartDescriptor[] descriptors = (BChartDescriptor[])coll.getYAxesDescriptors().getChildren(BChartDescriptor.class);
    // Only one descriptor is made, named after the graph's value column.
    assertEquals(1, descriptors.length);
    assertEquals("value", descriptors[0].getSeriesName());
  }

  private static BMakeWidget makeWidget(Stations s, BObject... graphs)
  {
    BOrd[] ords = new BOrd[graphs.length];
    // Each graph must be a BTransformGraph; its absolute ord is passed alongside it.
    for (int i = 0; i < graphs.length; i++) ords[i] = ((BTransformGraph)graphs[i]).getAbsoluteOrd();
    // The configs are taken only from the first graph's agents and are shared across all graphs
    // passed in.
    AgentInfo[] agents = s.graph.getAgents(null).filter(AgentFilter.is(BMwConfig.TYPE)).list();
    BMwConfig[] configs = new BMwConfig[agents.length];
    for (int i = 0; i < agents.length; i++) configs[i] = (BMwConfig)agents[i].getInstance();
    BMakeWidget mw = new BMakeWidget(pxEditor(), graphs, ords, configs);
    // Each config is loaded after the make widget is built, so its content exists for the tests to
    // search.
    for (BMwConfig c : configs) c.load();
    return mw;
  }

  /** The user edits the source parameter of each graph's query editor, in turn. */
  private static void editSources(BMakeWidget mw, BMwConfig config, String... histories)
  {
    // The i-th query editor in the config content belongs to the i-th graph. Only as many editors
    // as there are histories are edited.
    List<BTransformQueryEditor> editors = Ui.all(config.getContent(), BTransformQueryEditor.class);
    for (int i = 0; i < histories.length; i++)
    {
      BLabeledCellTable t = Ui.first(editors.get(i), BLabeledCellTable.class);
      // Row 0, column 1 of the parameter table holds the widget for the source's data source,
      // which receives a full history ord.
      Ui.type((BWidget)t.getModel().getValueAt(0, 1), "history:/station/" + histories[i]);
    }
  }

  private static BTransformGraph secondGraph(Stations s) throws Exception
  {
    // A deep copy of the first graph, added to the station as Graph2, gives a second graph with
    // the same nodes.
    BTransformGraph g2 = (BTransformGraph)s.graph.newCopy(true);
    s.station.add("Graph2", g2);
    return g2;
  }

  @Test
  public void chartMakeWidgetGivesOneCollectionPerGraphWithItsEditedQuery() throws Exception
  {
    Stations s = station();
    BMakeWidget mw = makeWidget(s, s.graph, secondGraph(s));
    BMwConfig chartConfig = mw.getConfig(BMwTransformChart.TYPE);
    assertTrue(chartConfig.getCommand().isEnabled());
    // The second graph's source is set to Temp, which is already its own value, so its query
    // carries no dataSource parameter.
    editSources(mw, chartConfig, "Other", "Temp");
    BChartPane pane = (BChartPane)chartConfig.makePxWidgets(null)[0];
    assertEquals("Chart", pane.getHeader().getTitle());
    BTransformChartBindingCollection[] colls = (BTransformChartBindingCollection[])
      Ui.first(pane, BLineChart.class).getChildren(BTransformChartBindingCollection.class);
    assertEquals(2, colls.length);
    assertTrue(colls[0].getQuery().toString().contains("dataSource=history:/station/Other"));
    assertFalse(colls[1].getQuery().toString().contains("dataSource="));
  }

  @Test
  public void boundLabelMakeWidgetBindsEachLabelToItsGraphsCell() throws Exception
  {
    Stations s = station();
    BMakeWidget mw = makeWidget(s, s.graph, secondGraph(s));
    BMwConfig labelConfig = mw.getConfig(BMwTransformBoundLabel.TYPE);
    editSources(mw, labelConfig, "Other");
    List<BTextField> fields = Ui.all(labelConfig.getContent(), BTextField.class);
    // The numbers typed into the second and third text fields are part of the label setup. The
    // first label then reads 8, Other's second sample.
    fields.get(1).setText("1");
    fields.get(2).setText("3");
    BWidget[] labels = labelConfig.makePxWidgets(null);
    assertEquals(2, labels.length);
    BTransformLabelBinding first = (BTransformLabelBinding)labels[0].getBindings()[0];
    BTransformLabelBinding second = (BTransformLabelBinding)labels[1].getBindings()[0];
    assertTrue(first.getOrd().toString().contains("dataSource=history:/station/Other"));
    assertFalse(second.getOrd().toString().contains("dataSource="));
    first.started();
    // started() resolves the label's rewritten ord, and the label then holds the value from the
    // Other history.
    assertEquals(BDouble.make(8), first.get());
  }

  @Test
  public void otherMakeWidgetsForGraphs() throws Exception
  {
    Stations s = station();
    BMakeWidget mw = makeWidget(s, s.graph);
    // Actions and Properties are disabled for a transform graph, while the Workbench view config
    // is enabled.
    assertFalse(mw.getConfig(BMwActions.TYPE).getCommand().isEnabled());
    assertFalse(mw.getConfig(BMwProperties.TYPE).getCommand().isEnabled());
    BMwConfig view = mw.getConfig(BMwTransformWbView.TYPE);
    assertTrue(view.getCommand().isEnabled());
    // The view config lists TableView first, and the widget it makes binds to the graph ord
    // followed by "|transform:".
    assertEquals("TableView", ((BList)view.getContent()).getItem(0));
    BOrd ord = view.makePxWidgets(null)[0].getBindings()[0].getOrd();
    assertEquals("station:|slot:/Graph|transform:", ord.toString());
    // Resolving that ord gives Temp's samples 1, 2, 3.
    assertArrayEquals(Stations.doubles(1, 2, 3), Stations.column((BSeriesTransformTable)ord.get(), "value"));
  }
}
