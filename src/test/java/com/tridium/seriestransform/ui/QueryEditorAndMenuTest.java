/*
 * Checks the query editor dialog, which edits a transform query's graph ord and graph parameters,
 * along with its cell editor and the graph's nav menu agent. Tests play the user through
 * BDialog.setUser: the callback fills labeled parameter rows by typeParameter when the next dialog
 * opens, and @After clears it so no test inherits another's callback. Query text is checked by
 * counting its parameters and by resolving "station:|" plus that text. The station holds Temp (1,
 * 2, 3) wired to a terminal, plus the unlinked histories Other (7, 8, 9) and Third (4, 5, 6).
 */
package com.tridium.seriestransform.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.Stations;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.seriestransform.graph.BTransformGraphMenuAgent;
import com.tridium.seriestransform.graph.ui.BGraphOrdFE;
import com.tridium.seriestransform.graph.ui.BTransformQueryCE;
import com.tridium.seriestransform.graph.ui.BTransformQueryEditor;
import com.tridium.seriestransform.terminal.BTerminalNode;
import com.tridium.workbench.celltable.BLabeledCellTable;

import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.AgentFilter;
import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BasicContext;
import javax.baja.ui.BDialog;
import javax.baja.ui.BMenu;
import javax.baja.ui.BMenuItem;
import javax.baja.ui.BWidget;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.user.BUser;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.celleditor.BWbCellEditor;
import javax.baja.workbench.nav.menu.BNavMenuAgent;

import org.junit.After;
import org.junit.Test;

public class QueryEditorAndMenuTest
{
  @After
  public void noUser() { BDialog.setUser(null); }

  /**
   * T0 plus 15 and 30 minutes are the times of the second and third samples of each history.
   */
  private static final BAbsTime T1 = Stations.T0.add(BRelTime.makeMinutes(15));
  private static final BAbsTime T2 = Stations.T0.add(BRelTime.makeMinutes(30));

  private static Stations graph() throws Exception
  {
    Stations s = new Stations();
    s.link(s.source("Src", s.history("Temp", 15, 1, 2, 3)), s.node("Terminal", new BTerminalNode()));
    s.history("Other", 15, 7, 8, 9);
    s.history("Third", 15, 4, 5, 6);
    return s.start();
  }

  /** The user types text into the parameter row with this label. */
  private static void typeParameter(Object editor, String label, String text)
  {
    // Column 0 of the table holds a row's label and column 1 holds its editor widget. A label with
    // no matching row types nothing.
    BLabeledCellTable table = Ui.first((BWidget)editor, BLabeledCellTable.class);
    for (int r = 0; r < table.getRowCount(); r++)
      if (table.getModel().getValueAt(r, 0).equals(label)) Ui.type((BWidget)table.getModel().getValueAt(r, 1), text);
  }

  private static BTransformQuery edit(BTransformQuery query, String dataSource, BDynamicTimeRange range) throws Exception
  {
    // The callback fills the data source and the encoded date range when the dialog opens, and
    // open returns the edited query.
    BDialog.setUser(editor -> {
      typeParameter(editor, "Src/dataSource", dataSource);
      typeParameter(editor, "Src/dateRange", range.encodeToString());
    });
    return BTransformQueryEditor.open(null, BOrd.make("station:"), query, null);
  }

  /**
   * The literal is quoted so that characters such as "?" or "." are not treated as regex syntax,
   * and limit -1 keeps trailing empty pieces. For example, "a=1&a=2" split on "a=" gives "", "1&"
   * and "2", so 3 - 1 = 2 occurrences.
   */
  private static int count(String text, String part) { return text.split(java.util.regex.Pattern.quote(part), -1).length - 1; }

  @Test
  public void queryEditorEncodesEachChangedParameterOnce() throws Exception
  {
    graph();
    BTransformQuery query = new BTransformQuery();
    query.setGraphOrd(BOrd.make("slot:/Graph"));
    query = edit(query, "history:/station/Other", BDynamicTimeRange.make(T1, T2));
    String text = query.toString();
    assertEquals(1, count(text, "/Graph/Src/dataSource=history:/station/Other"));
    assertEquals(1, count(text, "/Graph/Src/dateRange="));
    BSeriesTransformTable t = Stations.resolve("station:|" + text);
    // The range T1..T2 keeps Other's second and third samples, 8 and 9, so both ends are included.
    assertArrayEquals(new Object[] { BDouble.make(8), BDouble.make(9) }, Stations.column(t, "value"));

    // Editing an already edited query must replace each parameter, not add another, so each name
    // still appears once.
    query = edit(query, "history:/station/Third", BDynamicTimeRange.make(T1, T2));
    text = query.toString();
    assertEquals(1, count(text, "/Graph/Src/dateRange="));
    assertEquals(1, count(text, "dataSource"));
    t = Stations.resolve("station:|" + text);
    // Third's samples within T1..T2 are 5 and 6.
    assertArrayEquals(new Object[] { BDouble.make(5), BDouble.make(6) }, Stations.column(t, "value"));

    BTransformQueryEditor editor = new BTransformQueryEditor(null, BOrd.make("station:"));
    editor.loadValue(query);
    // The station's history service is not a transform graph, so saving this ord must throw
    // CannotSaveException; fail() catches a save that succeeds.
    Ui.type(Ui.first(editor, BGraphOrdFE.class), "slot:/HistoryService");
    try
    {
      editor.saveValue();
      fail();
    }
    catch (CannotSaveException e) { }
  }

  @Test
  public void queryEditorEnablesTheParametersOfAGraphTypedAfterOneWithout() throws Exception
  {
    graph().station.add("Empty", new BTransformGraph());
    BTransformQuery query = new BTransformQuery();
    query.setGraphOrd(BOrd.make("slot:/Empty"));
    BTransformQueryEditor editor = new BTransformQueryEditor(null, BOrd.make("station:"));
    editor.loadValue(query);
    BLabeledCellTable table = Ui.first(editor, BLabeledCellTable.class);
    // A graph with no nodes offers no parameters, so the table starts disabled.
    assertFalse(table.isEnabled());
    Ui.type(Ui.first(editor, BGraphOrdFE.class), "slot:/Graph");
    // Typing a graph ord that has a source rebuilds the table with its parameter rows and enables
    // it.
    assertTrue(table.getRowCount() > 1);
    assertTrue(table.isEnabled());
  }

  @Test
  public void queryEditorDropsAnOverrideSetBackToTheGraphsValue() throws Exception
  {
    graph();
    BTransformQuery query = new BTransformQuery();
    query.setGraphOrd(BOrd.make("slot:/Graph"));
    query.setQueryParams("?/Graph/Src/dataSource=history:/station/Other");
    // Setting the source back to Temp, the graph's own value, drops the existing override, so the
    // text has no dataSource and resolves to Temp's 1, 2, 3.
    BDialog.setUser(editor -> typeParameter(editor, "Src/dataSource", "history:/station/Temp"));
    String text = BTransformQueryEditor.open(null, BOrd.make("station:"), query, null).toString();
    assertFalse(text.contains("dataSource"));
    assertArrayEquals(Stations.doubles(1, 2, 3), Stations.column(Stations.resolve("station:|" + text), "value"));
  }

  @Test
  public void queryCellEditorOpensTheQueryEditor() throws Exception
  {
    Stations s = graph();
    BWbShell shell = new BWbShell();
    BTransformQuery query = new BTransformQuery();
    query.setGraphOrd(BOrd.make("slot:/Graph"));
    // makeFor picks the cell editor for a BTransformQuery value, which is expected to be
    // BTransformQueryCE.
    BWbCellEditor ce = BWbCellEditor.makeFor(query);
    assertTrue(ce instanceof BTransformQueryCE);
    shell.add("ce", ce);
    // The cell editor sits in a shell hyperlinked to the graph, which gives the dialog a base for
    // resolving the query.
    shell.hyperlink(s.graph.getAbsoluteOrd());
    ce.loadValue(query);
    BDialog.setUser(editor -> typeParameter(editor, "Src/dataSource", "history:/station/Other"));
    // Pressing the cell editor's first button opens the query editor, and the callback installed
    // above acts as the user.
    Ui.first(ce, javax.baja.ui.BButton.class).press();
    assertTrue(ce.isModified());
    assertTrue(ce.saveValue().toString().contains("dataSource=history:/station/Other"));
  }

  /** The nav tree of a Workbench window: a transfer widget in a shell. */
  private static class NavTree extends BWidget implements BTransferWidget {}

  private static List<String> menu(Stations s, BPermissions permissions, BWidget owner)
  {
    BNavMenuAgent agent = (BNavMenuAgent)s.graph.getAgents(null).filter(AgentFilter.is(BNavMenuAgent.TYPE)).getDefault().getInstance();
    assertTrue(agent instanceof BTransformGraphMenuAgent);
    // The menu is built for a context whose user has the given permissions, so the item names show
    // what those permissions allow.
    BMenu menu = agent.makeMenu(owner, s.graph, new BasicContext(new BUser(permissions), BFacets.NULL));
    List<String> names = new ArrayList<>();
    for (BMenuItem item : menu.getMenuItems()) names.add(item.getName());
    return names;
  }

  @Test
  public void graphMenuForAnAdminAndForAReadOnlyUser() throws Exception
  {
    Stations s = graph();
    List<String> admin = menu(s, BPermissions.all, new NavTree());
    assertTrue(admin.containsAll(List.of("resolveGraph", "cut", "copy", "paste", "duplicate", "delete", "rename", "setDisplayName", "reorder", "composite")));
    List<String> reader = menu(s, BPermissions.operatorRead, new NavTree());
    assertFalse(reader.contains("resolveGraph"));
    assertFalse(reader.contains("cut"));
    // A read-only user gets exactly two items, and neither resolveGraph nor cut is among them.
    assertEquals(2, reader.size());
  }

  @Test
  public void resolveGraphEndsAtTheResultTable() throws Exception
  {
    Stations s = graph();
    BWbShell shell = new BWbShell();
    NavTree tree = new NavTree();
    shell.add("tree", tree);
    // The shared agent instance is used directly, with a null context.
    BMenu menu = ((BNavMenuAgent)BTransformGraphMenuAgent.INSTANCE).makeMenu(tree, s.graph, null);
    // Invoking resolveGraph opens the query editor. Pointing the source at Other leaves its table,
    // 7, 8, 9, as the shell's active ord target.
    BDialog.setUser(editor -> typeParameter(editor, "Src/dataSource", "history:/station/Other"));
    ((BMenuItem)menu.get("resolveGraph")).getCommand().invoke();
    BSeriesTransformTable t = (BSeriesTransformTable)shell.getActiveOrdTarget().get();
    assertArrayEquals(new Object[] { BDouble.make(7), BDouble.make(8), BDouble.make(9) }, Stations.column(t, "value"));
  }
}
