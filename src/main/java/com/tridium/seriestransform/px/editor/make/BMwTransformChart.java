/*
 * Make-widget config that turns transform graph drawing objects into a single line chart.
 * setMakeWidget() builds one BChartConfigPane tab for each BTransformGraph. load() enables the
 * command only when the drawing objects are all transform graphs. makePxWidgets() reads each tab
 * back into a BTransformChartBindingCollection on one BLineChart. Tabs and ords are paired by
 * position, so the tab order from setMakeWidget() must follow the drawing object order.
 */
package com.tridium.seriestransform.px.editor.make;

import com.tridium.px.editor.make.BMakeWidget;
import com.tridium.px.editor.make.BMwChart;
import com.tridium.px.editor.make.WidgetCopier;
import com.tridium.seriestransform.SeriesColumn;
import com.tridium.seriestransform.binding.BTransformChartBindingCollection;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.util.ClassUtil;
import com.tridium.workbench.util.PropertyManager;

import javax.baja.chart.BChartPane;
import javax.baja.chart.BLineChart;
import javax.baja.chart.binding.BColumnIdentifier;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLayout;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTabbedPane;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

public class BMwTransformChart extends BMwChart
{
  ////////////////////////////////////////////////////////////
  // Attributes
  ////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BMwTransformChart.class);
  public Type getType() { return TYPE; }

  private static final Lexicon lex = Lexicon.make(BMwTransformChart.class);

  public BTypeSpec getSuperceedingType() { return BMwChart.TYPE.getTypeSpec(); }

  ////////////////////////////////////////////////////////////
  // Fields
  ////////////////////////////////////////////////////////////

  private BTabbedPane tabs;

  ////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////

  public BMwTransformChart()
  {
    // The tab pane is created here so that setMakeWidget() can fill it; makePxWidgets() later
    // reads the config panes back from it.
    tabs = new BTabbedPane();
    this.command = new Cmd(this);
  }

  public void pickle(PropertyManager props)
  {
    // NOT IMPLEMENTED!!!
  }

  public void unpickle(PropertyManager props)
  {
    // NOT IMPLEMENTED!!!
  }

  ////////////////////////////////////////////////////////////
  // Methods
  ////////////////////////////////////////////////////////////

  public void load()
  {
    // Any drawing object that is not a transform graph leaves the command disabled.
    BObject[] drawingObjects = this.mw.getDrawingObjects();

    // Enable only when every drawing object is a transform graph
    this.command.setEnabled(
            ClassUtil.all(drawingObjects, BTransformGraph.class));
  }

  /**
   * Wraps the tab pane in a size-constrained, top-left aligned one-column grid inside a grooved
   * border, and makes that the config's content.
   */
  public void setMakeWidget(BMakeWidget mw)
  {
    super.setMakeWidget(mw);

    BGridPane panel = new BGridPane(1);
    panel.setValign(BValign.top);
    panel.setHalign(BHalign.left);

    // With a single graph the tab strip is hidden, so the one config pane looks like a plain
    // panel.
    tabs.setShowSingleTab(false);

    BConstrainedPane cp = new BConstrainedPane(tabs);
    // Enforces at least 500 wide by 250 high so each chart config pane has room.
    cp.setMinWidth(500);
    cp.setMinHeight(250);

    panel.add(null, cp);

    // Fill in with BChartConfigPane
    BObject[] drawingObjects = mw.getDrawingObjects();
    for (int i = 0; i < drawingObjects.length; i++)
    {
      BObject drawingObject = drawingObjects[i];
      if (drawingObject instanceof BTransformGraph)
      {
        BTransformGraph graph = (BTransformGraph) drawingObject;

        BChartConfigPane chartConfig =
                new BChartConfigPane(mw.getEditor(), graph);
        chartConfig.computePreferredSize();
        // Each tab is titled with its graph's name.
        tabs.add(graph.getName(), chartConfig);
      }
    }

    // Add to this parent
    super.setContent(new BBorderPane(panel, BBorder.groove));
  }

  /**
   * Returns one chart pane placed at 0,0 and sized 200 by 150. It holds a line chart with one
   * binding collection per config tab, each plotted against the timestamp column.
   */
  public BWidget[] makePxWidgets(WidgetCopier copier)
  {
    // Build the chart
    BChartPane chartPane = new BChartPane();
    chartPane.setLayout(BLayout.make("0,0,200,150"));

    // Attempt to determine the title based on drawing objects
    BObject[] drawingObjects = this.mw.getDrawingObjects();
    BOrd[] ords = this.mw.getOrds();

    String title = null;
    // A specific title is derived only when there is exactly one drawing object; otherwise the
    // lexicon's "chart" text is used.
    if (drawingObjects.length == 1)
    {
      title = ords[0].toString();

      // Keep only the last segment of the ord
      int index = title.lastIndexOf('|');
      if (index != -1)
        title = title.substring(index + 1);

      index = title.lastIndexOf(':');
      if (index != -1)
        title = title.substring(index + 1);

      chartPane.getHeader().setTitle(title);
    }
    else
    {
      chartPane.getHeader().setTitle(lex.getText("chart"));
    }

    // Build the line chart
    BLineChart lineChart = new BLineChart();
    chartPane.add(null, lineChart);

    // Get the config panes and create bindings
    Object[] configPanes = tabs.getChildren(BChartConfigPane.class);
    // Config pane i is paired with ords[i]. This matches only when every drawing object produced a
    // tab, which is the same condition load() uses to enable the command.
    for (int i = 0; i < configPanes.length; i++)
    {
      BChartConfigPane configPane = (BChartConfigPane) configPanes[i];
      BTransformChartBindingCollection chartColl = new BTransformChartBindingCollection();
      lineChart.add(null, chartColl);

      // Set the other attributes of the collection
      chartColl.setOrd(ords[i]);
      configPane.getParameters();
      chartColl.setQuery(configPane.getQuery());
      chartColl.setYAxesDescriptors(configPane.getYAxesDescriptors());

      // Set the x-axis to display timestamp
      chartColl.setXColumn(BColumnIdentifier.makeTableColumn(
              SeriesColumn.COL_TIMESTAMP));
    }

    // Only the chart pane is returned; the line chart and its binding collections travel inside
    // it.
    return new BWidget[] {chartPane};
  }

  public void setWorkingWidget()
  {
    // This config has no working widget; calling this method always throws.
    throw new IllegalStateException();
  }
}
