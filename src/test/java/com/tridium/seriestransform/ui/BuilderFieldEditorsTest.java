/*
 * Exercises the workbench field editors and builders of the filter, scale, aggregate and composite
 * nodes on started stations. Each graph links history sources through the node under test into a
 * terminal. The tests load an editor, drive its dialog through a callback given to
 * BDialog.setUser, and check the saved value. Where it matters, they also check the table the
 * graph resolves to. The dialog hooks are static, so @After resets them, and other static answers
 * are reset in finally blocks.
 */
package com.tridium.seriestransform.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tridium.seriestransform.Stations;
import com.tridium.seriestransform.filter.BBqlFilterFE;
import com.tridium.seriestransform.filter.BBqlFilterNode;
import com.tridium.seriestransform.filter.BBqlFilterQueryBuilder;
import com.tridium.seriestransform.filter.BFilterMatchConfig;
import com.tridium.seriestransform.aggregate.BAggregateNode;
import com.tridium.seriestransform.composite.BCompositeBuilder;
import com.tridium.seriestransform.composite.BCompositeConfig;
import com.tridium.seriestransform.composite.BCompositeMap;
import com.tridium.seriestransform.composite.BCompositeMapFE;
import com.tridium.seriestransform.composite.BCompositeMapping;
import com.tridium.seriestransform.composite.BCompositeNode;
import com.tridium.seriestransform.functions.BFunctionMap;
import com.tridium.seriestransform.functions.BFunctionMapFE;
import com.tridium.seriestransform.functions.BFunctionMapping;
import com.tridium.seriestransform.functions.BFunctionMappingConf;
import com.tridium.seriestransform.scale.BScaleFactor;
import com.tridium.seriestransform.scale.BScaleFactorConfiguration;
import com.tridium.seriestransform.scale.BScaleFactors;
import com.tridium.seriestransform.scale.BScaleFactorsFE;
import com.tridium.seriestransform.scale.BScaleNode;
import com.tridium.seriestransform.schema.BSchemaFacetsFE;
import com.tridium.seriestransform.source.BHistorySourceNode;
import com.tridium.seriestransform.terminal.BTerminalConfig;
import com.tridium.seriestransform.terminal.BTerminalNode;
import com.tridium.workbench.fieldeditors.facets.BFacetsEditor;

import java.util.List;

import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BFacets;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

import org.junit.After;
import org.junit.Test;

public class BuilderFieldEditorsTest
{
  /**
   * The dialog callback and answer are static and shared by every test, so each test must start
   * with no callback and an OK answer.
   */
  @After
  public void noUser() { BDialog.setUser(null); BDialog.setAnswer(BDialog.OK); }

  /**
   * Builds Src (10, 20, 30 every 15 minutes) into a filter running the given BQL, then into a
   * terminal, and starts the station so ORDs resolve.
   */
  private static BBqlFilterNode filterGraph(Stations s, String query) throws Exception
  {
    BBqlFilterNode filter = s.node("Filter", new BBqlFilterNode());
    filter.setQueryText(query);
    s.link(s.source("Src", s.history("Temp", 15, 10, 20, 30)), filter);
    s.link(filter, s.node("Terminal", new BTerminalNode()));
    s.start();
    return filter;
  }

  @Test
  public void bqlBuilderReadsBackTheQueryItWrites() throws Exception
  {
    // The builder makes one match row per condition, so two conditions joined by AND give two
    // rows, and saveQuery must rebuild the same text.
    BBqlFilterNode filter = filterGraph(new Stations(), "value > 15.0 AND status = ok");
    BBqlFilterQueryBuilder builder = new BBqlFilterQueryBuilder(filter);
    assertEquals(2, Ui.all(builder, BFilterMatchConfig.class).size());
    assertEquals("value > 15.0 AND status = ok", builder.saveQuery());
    // A new builder over an OR query with other operators must also save its text back unchanged.
    filter.setQueryText("value < 15.0 OR value >= 30.0");
    assertEquals("value < 15.0 OR value >= 30.0", new BBqlFilterQueryBuilder(filter).saveQuery());
  }

  @Test
  public void bqlFilterEditorSavesTheEditedRows() throws Exception
  {
    Stations s = new Stations();
    BBqlFilterNode filter = filterGraph(s, "value > 15.0 AND status = ok");
    BBqlFilterFE fe = (BBqlFilterFE)BWbFieldEditor.makeFor(filter);
    fe.loadValue(filter);
    // Runs while the edit dialog is open and changes the first row's value from 15.0 to 25.0.
    BDialog.setUser(content -> {
      BFilterMatchConfig first = Ui.first((BWidget)content, BFilterMatchConfig.class);
      Ui.type(Ui.named(first, BWbFieldEditor.class, "editor"), "25.0");
    });
    fe.getEditButton().press();
    assertTrue(fe.isModified());
    fe.saveValue();
    assertEquals("value > 25.0 AND status = ok", filter.getQueryText());
    // With value > 25.0 only 30 of 10, 20, 30 passes, showing that the saved query reaches the
    // running graph.
    assertArrayEquals(Stations.doubles(30), Stations.column(Stations.resolve("station:|transform:slot:/Graph"), "value"));
  }

  @Test
  public void bqlFilterEditorCancelledKeepsTheQuery() throws Exception
  {
    BBqlFilterNode filter = filterGraph(new Stations(), "value >= 90.0");
    BWbFieldEditor fe = BWbFieldEditor.makeFor(filter);
    fe.loadValue(filter);
    // The row is edited, but the CANCEL answer set next must discard it, so the editor stays
    // unmodified and saving keeps the old query.
    BDialog.setUser(content -> Ui.type(Ui.named(Ui.first((BWidget)content, BFilterMatchConfig.class), BWbFieldEditor.class, "editor"), "50.0"));
    BDialog.setAnswer(BDialog.CANCEL);
    ((BBqlFilterFE)fe).getEditButton().press();
    assertFalse(fe.isModified());
    fe.saveValue();
    assertEquals("value >= 90.0", filter.getQueryText());
  }

  private static BScaleNode scaleGraph(Stations s) throws Exception
  {
    // Builds Src (10, 20) through a scale node into a terminal and starts the station.
    BScaleNode scale = s.node("Scale", new BScaleNode());
    s.link(s.source("Src", s.history("Temp", 15, 10, 20)), scale);
    s.link(scale, s.node("Terminal", new BTerminalNode()));
    s.start();
    return scale;
  }

  @Test
  public void scaleFactorsEditorSavesTheTypedFactors() throws Exception
  {
    Stations s = new Stations();
    BScaleNode scale = scaleGraph(s);
    BWbFieldEditor fe = BWbFieldEditor.makeFor(scale.getScaleFactors());
    assertTrue(fe instanceof BScaleFactorsFE);
    fe.loadValue(scale.getScaleFactors());
    BDialog.setUser(content -> {
      // Four rows are expected for this source; only the row whose input field is value gets a
      // factor, 3.0.
      List<BScaleFactorConfiguration> rows = Ui.all((BWidget)content, BScaleFactorConfiguration.class);
      assertEquals(4, rows.size());
      for (BScaleFactorConfiguration row : rows)
        if (row.getScaleFactor().getInputFieldName().equals("value")) Ui.type(row, "3.0");
    });
    ((BScaleFactorsFE)fe).getEditButton().press();
    assertTrue(fe.isModified());
    scale.setScaleFactors((BScaleFactors)fe.saveValue());
    // Only the one row given a factor is saved, and 10, 20 scaled by 3 resolve to 30, 60.
    BScaleFactor[] saved = (BScaleFactor[])scale.getScaleFactors().getChildren(BScaleFactor.class);
    assertEquals(1, saved.length);
    assertArrayEquals(Stations.doubles(30, 60), Stations.column(Stations.resolve("station:|transform:slot:/Graph"), "value"));
  }

  @Test
  public void functionMapEditorPopulatesRemovesAndSaves() throws Exception
  {
    Stations s = new Stations();
    // twoSources links A (1, 3) and B (5, 7) into the aggregate, links it to a terminal and starts
    // the station.
    BAggregateNode agg = s.twoSources(new BAggregateNode());
    BWbFieldEditor fe = BWbFieldEditor.makeFor(agg.getFunctionMap());
    assertTrue(fe instanceof BFunctionMapFE);
    fe.loadValue(agg.getFunctionMap());
    BDialog.setUser(content -> {
      BWidget builder = (BWidget)content;
      // Populate, remove the Sum row, then populate again; since the saved table still has a Sum
      // column, the second populate must put the removed default back.
      Ui.press(builder, "PopulateDefaultsCmd");
      for (BFunctionMappingConf row : Ui.all(builder, BFunctionMappingConf.class))
        if (row.getOutputField().equals("Sum")) Ui.press(Ui.row(row), "RemoveFunctionCmd");
      Ui.press(builder, "PopulateDefaultsCmd");
    });
    ((BFunctionMapFE)fe).getEditButton().press();
    assertTrue(fe.isModified());
    agg.setFunctionMap((BFunctionMap)fe.saveValue());
    BSeriesTransformTable t = Stations.resolve("station:|transform:slot:/Graph");
    // Each of value, Sum and Maximum is expected to read 1, 3 in the resolved table.
    assertArrayEquals(Stations.doubles(1, 3), Stations.column(t, "value"));
    assertArrayEquals(Stations.doubles(1, 3), Stations.column(t, "Sum"));
    assertArrayEquals(Stations.doubles(1, 3), Stations.column(t, "Maximum"));
  }

  @Test
  public void functionMapEditorThatCannotSaveKeepsTheMap() throws Exception
  {
    Stations s = new Stations();
    BAggregateNode agg = s.twoSources(new BAggregateNode());
    // The map is given one good mapping and one naming a field the source lacks, before the editor
    // loads it.
    agg.getFunctionMap().add("value", Stations.mapping("value", "PassThrough", "A.value"));
    agg.getFunctionMap().add("gone", Stations.mapping("gone", "FindMax", "B.gone")); // B has no such field
    BWbFieldEditor fe = BWbFieldEditor.makeFor(agg.getFunctionMap());
    fe.loadValue(agg.getFunctionMap());
    ((BFunctionMapFE)fe).getEditButton().press();
    // No dialog callback is set here; pressing edit must leave the editor unmodified and both
    // mappings still in the node's map.
    assertFalse(fe.isModified());
    assertEquals(2, agg.getFunctionMap().getChildren(BFunctionMapping.class).length);
  }

  @Test
  public void compositeMapEditorPopulatesAndSaves() throws Exception
  {
    Stations s = new Stations();
    BCompositeNode c = s.twoSources(new BCompositeNode());
    BWbFieldEditor fe = BWbFieldEditor.makeFor(c.getMappings());
    assertTrue(fe instanceof BCompositeMapFE);
    fe.loadValue(c.getMappings());
    // The dialog callback only fills in the default mappings.
    BDialog.setUser(content -> Ui.press((BWidget)content, "PopulateDefaultsCmd"));
    ((BCompositeMapFE)fe).getEditButton().press();
    assertTrue(fe.isModified());
    c.setMappings((BCompositeMap)fe.saveValue());
    BSeriesTransformTable t = Stations.resolve("station:|transform:slot:/Graph");
    // Default outputs join source and field with an underscore, so A.value becomes A_value, and
    // each column carries its own source's values.
    assertArrayEquals(Stations.doubles(1, 3), Stations.column(t, "A_value"));
    assertArrayEquals(Stations.doubles(5, 7), Stations.column(t, "B_value"));
  }

  @Test
  public void compositeMapEditorSavesAnEditOfFacetsAlone() throws Exception
  {
    Stations s = new Stations();
    BCompositeNode c = s.twoSources(new BCompositeNode());
    // Defaults are filled outside any dialog by a builder on the node and set as its mappings, so
    // the editor below starts from populated rows.
    BCompositeBuilder defaults = new BCompositeBuilder(c);
    Ui.press(defaults, "PopulateDefaultsCmd");
    c.setMappings(defaults.getCompositeMappings());
    BWbFieldEditor fe = BWbFieldEditor.makeFor(c.getMappings());
    fe.loadValue(c.getMappings());
    BFacets precision = BFacets.make("precision", 3);
    // Makes the facets dialog return precision 3; it is reset in the finally block below.
    BFacetsEditor.setAnswer(precision);
    BDialog.setUser(content -> {
      // Clears itself first, so the facets dialog opened from the first row's facets editor does
      // not run this callback again.
      BDialog.setUser(null);
      Ui.first(Ui.first((BWidget)content, BCompositeConfig.class), BSchemaFacetsFE.class).getEditButton().press();
    });
    try { ((BCompositeMapFE)fe).getEditButton().press(); }
    finally { BFacetsEditor.setAnswer(null); }
    assertTrue(fe.isModified());
    c.setMappings((BCompositeMap)fe.saveValue());
    // Only facets were edited, yet they must reach the first saved mapping, so a facets-only edit
    // must count as a modification.
    assertEquals(precision, ((BCompositeMapping)c.getMappings().getChildren(BCompositeMapping.class)[0]).getFieldFacets());
  }

  @Test
  public void compositeBuilderWarnsOfADuplicateName() throws Exception
  {
    BCompositeBuilder builder = new BCompositeBuilder(new Stations().twoSources(new BCompositeNode()));
    // Before any populate, the first terminal row is the time key, typed baja:AbsTime.
    assertEquals("baja:AbsTime", Ui.first(builder, BTerminalConfig.class).getTypeName());
    Ui.press(builder, "PopulateDefaultsCmd");
    List<BCompositeConfig> rows = Ui.all(builder, BCompositeConfig.class);
    // Row 0 is unflagged before the edit; after row 1 takes row 0's output name, at least one of
    // the two must be flagged as a duplicate.
    assertFalse(rows.get(0).getDuplicateName());
    Ui.type(rows.get(1), rows.get(0).getOutputField());
    assertTrue(rows.get(0).getDuplicateName() || rows.get(1).getDuplicateName());
  }

  @Test
  public void compositeBuilderSelectsEachRowsFieldPastATimestampField() throws Exception
  {
    Stations s = new Stations();
    BCompositeNode c = s.twoSources(new BCompositeNode());
    for (String name : new String[] {"A", "B"})
    {
      // the key moves off the timestamp, which becomes a source field
      BSeriesSchema schema = ((BHistorySourceNode)s.graph.get(name)).getSrcSchema();
      // With status as the key, timestamp is listed among the ordinary source fields, which the
      // rows must step past.
      schema.setFacets(schema.getSlot("timestamp"), BFacets.NULL);
      schema.setFacets(schema.getSlot("status"), BFacets.make("primaryKeyField", true));
    }
    BCompositeBuilder defaults = new BCompositeBuilder(c);
    Ui.press(defaults, "PopulateDefaultsCmd");
    c.setMappings(defaults.getCompositeMappings());
    // A new builder reloads the saved mappings; each output must be its input with the dot made an
    // underscore, such as A.status to A_status, so every row kept its own field.
    for (BCompositeConfig row : Ui.all(new BCompositeBuilder(c), BCompositeConfig.class))
      assertEquals(row.getOutputField(), row.getInputField().replace('.', '_'));
  }
}
