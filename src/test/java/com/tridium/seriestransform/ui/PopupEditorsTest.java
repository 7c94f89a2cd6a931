/*
 * Checks that each graph node's popup editor, opened as on a wire-sheet double-click, edits the
 * node and changes the graph's resolved output. Each test first builds and starts a small station
 * through Stations. It then opens the node's default popup editor agent with popup and drives the
 * editor's widgets through Ui: it presses buttons by command class name, types into the first text
 * field and picks drop-down items. Finally it calls saveValue and reads columns of the resolved
 * graph table. The editor must be loaded before its widgets are searched, and columns are read
 * only after saveValue so they reflect the saved settings.
 */
package com.tridium.seriestransform.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.seriestransform.Stations;
import com.tridium.seriestransform.aggregate.BAggregateNode;
import com.tridium.seriestransform.composite.BCompositeNode;
import com.tridium.seriestransform.filter.BBqlFilterNode;
import com.tridium.seriestransform.filter.BBqlFilterPE;
import com.tridium.seriestransform.filter.BFilterJoinTypeConfig;
import com.tridium.seriestransform.filter.BFilterMatchConfig;
import com.tridium.seriestransform.functions.BFunctionMappingConf;
import com.tridium.seriestransform.graph.ui.BFormatOrdFE;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.interval.BSeriesIntervalFE;
import com.tridium.seriestransform.rollup.BRollupIntervalFE;
import com.tridium.seriestransform.rollup.BRollupNode;
import com.tridium.seriestransform.scale.BScaleFactorConfiguration;
import com.tridium.seriestransform.scale.BScaleNode;
import com.tridium.seriestransform.source.BHistorySourceNode;
import com.tridium.seriestransform.terminal.BTerminalBuilder;
import com.tridium.seriestransform.terminal.BTerminalConfig;
import com.tridium.seriestransform.terminal.BTerminalNode;
import com.tridium.seriestransform.timeshift.BTimeShiftNode;
import com.tridium.workbench.fieldeditors.BStringFE;

import java.util.List;

import javax.baja.agent.AgentFilter;
import javax.baja.collection.ColumnList;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.ui.BButton;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.util.BFormat;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.popup.BIPopupEditor;

import org.junit.Test;

public class PopupEditorsTest
{
  /** What the wire sheet does on a double-click: the node's popup editor agent, loaded with the node. */
  private static BWbEditor popup(BComponent node)
  {
    // Takes the default agent of the BIPopupEditor type from the node's agents, asked with a null
    // context. The cast expects that default agent to be a popup editor.
    BIPopupEditor agent = (BIPopupEditor)node.getAgents(null).filter(AgentFilter.is(BIPopupEditor.TYPE)).getDefault().getInstance();
    BWbEditor editor = agent.getEditor();
    // Loading with the node builds the editor's widgets from the node's current settings, so every
    // Ui lookup in the tests depends on this call.
    editor.loadValue(node, null);
    return editor;
  }

  /**
   * Resolves the transform of slot /Graph again on every call, so a column read after saveValue
   * sees the saved node settings.
   */
  private static Object[] column(String name) { return Stations.column(Stations.resolve("station:|transform:slot:/Graph"), name); }

  /** source (values every 15 min) -> node -> terminal, running. */
  private static <T extends BGraphNode> T oneSource(Stations s, T node, double... values) throws Exception
  {
    // The node is named, wired between a history source and a terminal, and only then started, so
    // the graph runs with every link in place.
    s.node("Node", node);
    s.link(s.source("Src", s.history("Temp", 15, values)), node);
    s.link(node, s.node("Terminal", new BTerminalNode()));
    s.start();
    return node;
  }


  @Test
  public void aggregatePopupPopulatesTheFunctionMap() throws Exception
  {
    BAggregateNode agg = new Stations().twoSources(new BAggregateNode());
    BWbEditor pe = popup(agg);
    // Ui.press presses the first button whose command class has this simple name and fails with an
    // AssertionError if there is none.
    Ui.press(pe, "PopulateDefaultsCmd");
    // The populate command alone must mark the editor modified; saveValue then writes the editor's
    // function map back to the node.
    assertTrue(pe.isModified());
    pe.saveValue();
    assertTrue(agg.getFunctionMap().getDynamicPropertiesArray().length > 0);
    assertArrayEquals(Stations.doubles(1, 3), column("Sum"));
  }

  @Test
  public void aggregatePopupReadonlyDisablesEveryRowsCommands() throws Exception
  {
    BWbEditor pe = popup(new Stations().twoSources(new BAggregateNode()));
    Ui.press(pe, "PopulateDefaultsCmd");
    // Readonly is set after the rows exist, so the loop below checks rows that were built while
    // the editor was still editable.
    pe.setReadonly(true);
    List<BFunctionMappingConf> rows = Ui.all(pe, BFunctionMappingConf.class);
    // More than one row is required so the loop cannot pass on an empty or single-row editor.
    assertTrue(rows.size() > 1);
    // Ui.row climbs three parents from each function config to its bordered row, so the remove
    // button is looked up only inside that row.
    for (BFunctionMappingConf row : rows)
      assertFalse(Ui.button(Ui.row(row), "RemoveFunctionCmd").getCommand().isEnabled());
  }

  @Test
  public void rollupPopupSetsFunctionsAndInterval() throws Exception
  {
    Stations s = new Stations();
    // The eight samples, 15 minutes apart, fall in groups of four per hour under the hourly
    // interval: (1+2+3+4)/4 = 2.5 and (5+6+7+8)/4 = 6.5, sums 10 and 26, minimums 1 and 5.
    BRollupNode rollup = oneSource(s, new BRollupNode(), 1, 2, 3, 4, 5, 6, 7, 8);
    BWbEditor pe = popup(rollup);
    Ui.press(pe, "PopulateDefaultsCmd");
    BListDropDown interval = Ui.first(Ui.first(pe, BRollupIntervalFE.class), BListDropDown.class);
    // The item is matched by its toString text. If no item reads "hourly", nothing is picked and
    // the assertion on the interval tag fails.
    for (int i = 0; i < interval.getList().getItemCount(); i++)
      if (interval.getList().getItem(i).toString().equals("hourly")) interval.pick(interval.getList().getItem(i));
    pe.saveValue();
    assertEquals("hourly", rollup.getInterval().getDesc().getTag());
    assertArrayEquals(Stations.doubles(2.5, 6.5), column("value"));
    assertArrayEquals(Stations.doubles(10, 26), column("Sum"));
    assertArrayEquals(Stations.doubles(1, 5), column("Minimum"));
  }

  @Test
  public void terminalPopupReordersTheOutputFields() throws Exception
  {
    Stations s = new Stations();
    // The terminal follows the source directly, so its config rows are the source's output fields.
    BTerminalNode terminal = s.node("Terminal", new BTerminalNode());
    s.link(s.source("Src", s.history("Temp", 15, 1)), terminal);
    s.start();
    BWbEditor pe = popup(terminal);
    // One config row per output field; the test needs at least four, since it indexes row 3.
    List<BTerminalConfig> rows = Ui.all(pe, BTerminalConfig.class);
    // The move-up button of the first row and the move-down button of the row at index 3 are
    // expected to be disabled, as these rows cannot move further in those directions.
    assertFalse(Ui.button(Ui.row(rows.get(0)), "MoveElementUpCmd").getCommand().isEnabled());
    assertFalse(Ui.button(Ui.row(rows.get(3)), "MoveElementDownCmd").getCommand().isEnabled());
    // Both presses use the row list captured before any move, so the second press acts on the
    // config that was at index 2 when the editor opened.
    Ui.press(Ui.row(rows.get(3)), "MoveElementUpCmd");
    Ui.press(Ui.row(rows.get(2)), "MoveElementUpCmd");
    assertTrue(pe.isModified());
    pe.saveValue();
    // The new order is read from the column list of the resolved table after saveValue, not from
    // the editor.
    ColumnList cols = Stations.resolve("station:|transform:slot:/Graph").getColumns();
    assertEquals("value", cols.get(1).getName());
    assertEquals("trendFlags", cols.get(2).getName());

    // Clearing every config removes every row, and with the rows all of the editor's buttons go
    // too.
    Ui.first(pe, BTerminalBuilder.class).removeAllConfigs();
    assertTrue(Ui.all(pe, BButton.class).isEmpty());
  }

  @Test
  public void compositePopupPopulatesTheMappings() throws Exception
  {
    BCompositeNode c = new Stations().twoSources(new BCompositeNode());
    BWbEditor pe = popup(c);
    Ui.press(pe, "PopulateDefaultsCmd");
    pe.saveValue();
    // Pressing populate and saving is enough to produce the B_value column, with no other edits.
    assertArrayEquals(Stations.doubles(5, 7), column("B_value"));
  }

  @Test
  public void scalePopupSetsAFactor() throws Exception
  {
    Stations s = new Stations();
    BScaleNode scale = oneSource(s, new BScaleNode(), 10, 20);
    BWbEditor pe = popup(scale);
    // Only the row whose input field is "value" gets 0.5, so the samples 10 and 20 come out as 5
    // and 10.
    for (BScaleFactorConfiguration row : Ui.all(pe, BScaleFactorConfiguration.class))
      if (row.getScaleFactor().getInputFieldName().equals("value")) Ui.type(row, "0.5");
    assertTrue(pe.isModified());
    pe.saveValue();
    assertArrayEquals(Stations.doubles(5, 10), column("value"));
  }

  @Test
  public void timeShiftPopupSetsTheShift() throws Exception
  {
    Stations s = new Stations();
    BTimeShiftNode shift = oneSource(s, new BTimeShiftNode(), 1);
    BWbEditor pe = popup(shift);
    // 3600000 ms is one hour, and typing it into the editor's first text field sets the shift.
    Ui.type(pe, "3600000");
    pe.saveValue();
    assertEquals(BRelTime.HOUR, shift.getShift());
    // The single sample at T0 moves one hour later.
    assertArrayEquals(new Object[] { Stations.T0.add(BRelTime.HOUR) }, column("timestamp"));
  }

  @Test
  public void bqlFilterPopupEditsTheJoinAndTheQuery() throws Exception
  {
    Stations s = new Stations();
    BBqlFilterNode filter = new BBqlFilterNode();
    // With OR, the samples 10, 20 and 30 all pass, since each is above 15 or below 25.
    filter.setQueryText("value > 15.0 OR value < 25.0");
    oneSource(s, filter, 10, 20, 30);
    BWbEditor pe = popup(filter);
    // The popup agent for this node is expected to be BBqlFilterPE.
    assertTrue(pe instanceof BBqlFilterPE);
    BTextField join = Ui.first(Ui.first(pe, BFilterJoinTypeConfig.class), BTextField.class);
    // Setting the text alone does not apply it. Firing actionPerformed submits the join type so
    // the editor picks up the change.
    join.setText("matchAll");
    join.fire(BTextField.actionPerformed, null, null);
    assertTrue(pe.isModified());
    pe.saveValue();
    // With matchAll, the join becomes AND and only 20 lies between 15 and 25.
    assertEquals("value > 15.0 AND value < 25.0", filter.getQueryText());
    assertArrayEquals(Stations.doubles(20), column("value"));

    // A fresh popup is loaded from the query text saved above, so the match rows reflect the AND
    // query.
    pe = popup(filter);
    // Ui.named finds the field editor held in the slot named "editor" within the first match row,
    // which holds the 15.0 bound.
    Ui.type(Ui.named(Ui.first(pe, BFilterMatchConfig.class), BWbFieldEditor.class, "editor"), "5.0");
    assertTrue(pe.isModified());
    pe.saveValue();
    assertEquals("value > 5.0 AND value < 25.0", filter.getQueryText());
    // Lowering the bound to 5.0 admits 10 and 20, and 30 still fails "value < 25.0".
    assertArrayEquals(Stations.doubles(10, 20), column("value"));
  }

  @Test
  public void historyPopupChangesTheSourceAndReloadsItsSchema() throws Exception
  {
    Stations s = new Stations();
    BHistorySourceNode src = s.source("Src", s.history("Temp", 15, 1, 2));
    // This history is not linked to anything; only the data source edit below makes the graph read
    // it.
    s.history("Other", 15, 7, 8, 9);
    // Removing status before start lets the test check that saving a new source reloads the full
    // schema.
    src.getSrcSchema().removeField("status");
    s.link(src, s.node("Terminal", new BTerminalNode()));
    s.start();
    BWbEditor pe = popup(src);
    Ui.type(Ui.first(pe, BFormatOrdFE.class), "history:/station/Other");
    assertTrue(pe.isModified());
    pe.saveValue();
    assertEquals(BFormat.make("history:/station/Other"), src.getDataSource());
    // The reloaded schema brings back the status field that was removed before start.
    assertTrue(src.getSrcSchema().hasField("status"));
    assertArrayEquals(Stations.doubles(7, 8, 9), column("value"));
  }

  @Test
  public void historyPopupSetsTheEditedIntervalOnTheNode() throws Exception
  {
    Stations s = new Stations();
    BHistorySourceNode src = s.source("Src", s.history("Temp", 15, 1, 2));
    s.link(src, s.node("Terminal", new BTerminalNode()));
    s.start();
    // Any component that has a setModified action can serve as the listener. After saving, its
    // modified flag is the only evidence that the node fired intervalModified.
    BStringFE heard = new BStringFE(); // any action linked from the node's intervalModified topic
    heard.linkTo(src, BHistorySourceNode.intervalModified, BWbEditor.setModified);
    BWbEditor pe = popup(src);
    BListDropDown interval = Ui.first(Ui.first(pe, BSeriesIntervalFE.class), BListDropDown.class);
    for (int i = 0; i < interval.getList().getItemCount(); i++)
      if (interval.getList().getItem(i).toString().equals("hourly")) interval.pick(interval.getList().getItem(i));
    pe.saveValue();
    // The picked drop-down item becomes the node's quantization interval.
    assertEquals(BSeriesIntervalEnum.hourly, src.getQuantInterval().getDesc());
    assertTrue(heard.isModified());
  }
}
