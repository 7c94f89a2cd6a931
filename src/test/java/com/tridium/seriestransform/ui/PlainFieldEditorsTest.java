/*
 * Exercises the smaller field editors: series and rollup intervals, format and graph ORDs, history
 * date ranges, node schemas, facets and chart descriptors. Each test makes or loads an editor and
 * changes it through widgets found with the Ui helpers, or through static dialog and chooser
 * answers. It then checks isModified and the value that saveValue returns or writes back. Static
 * answers set here are reset in finally blocks so they do not reach other tests.
 */
package com.tridium.seriestransform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.bql.util.BDynamicTimeRangeType;
import com.tridium.seriestransform.interval.BSeriesInterval;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.interval.BSeriesIntervalFE;
import com.tridium.seriestransform.rollup.BRollupInterval;
import com.tridium.seriestransform.rollup.BRollupIntervalEnum;
import com.tridium.history.ui.BHistoryOrdChooser;
import com.tridium.seriestransform.binding.BChartDescriptor;
import com.tridium.seriestransform.binding.BDescriptors;
import com.tridium.seriestransform.binding.BDescriptorsFE;
import com.tridium.seriestransform.schema.BNodeSchemaEditor;
import com.tridium.seriestransform.schema.BNodeSchemaFE;
import com.tridium.seriestransform.schema.BSchemaElement;
import com.tridium.seriestransform.schema.BSchemaFacetsFE;
import com.tridium.workbench.fieldeditors.facets.BFacetsEditor;
import com.tridium.seriestransform.Stations;
import com.tridium.seriestransform.graph.ui.BFormatOrdFE;
import com.tridium.seriestransform.graph.ui.BGraphOrdFE;
import com.tridium.seriestransform.source.BHistoryDateRangeFE;
import com.tridium.seriestransform.source.BHistorySourceNode;
import com.tridium.workbench.fieldeditors.BRelTimeFE;
import com.tridium.workbench.fieldeditors.BTimeEditors;

import java.util.Arrays;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.util.BFormat;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.BTable;
import javax.baja.units.BUnit;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

import org.junit.Test;

public class PlainFieldEditorsTest
{
  /**
   * Returns the drop-down entry whose text equals tag, and fails the test with the tag as its
   * message when no entry matches.
   */
  private static Object item(BListDropDown d, String tag)
  {
    for (int i = 0; i < d.getList().getItemCount(); i++)
      if (d.getList().getItem(i).toString().equals(tag)) return d.getList().getItem(i);
    throw new AssertionError(tag);
  }

  @Test
  public void intervalEditorsShowTheTimeForCustomAndSaveDescAndTime() throws Exception
  {
    BSeriesInterval interval = new BSeriesInterval();
    interval.setDesc(BSeriesIntervalEnum.hourly);
    BWbFieldEditor fe = BWbFieldEditor.makeFor(interval);
    assertTrue(fe instanceof BSeriesIntervalFE);
    fe.loadValue(interval);
    BListDropDown choice = Ui.first(fe, BListDropDown.class);
    BGridPane display = Ui.first(fe, BGridPane.class);
    // For hourly the timeFE cell holds an empty widget; a time editor is only expected once custom
    // is picked.
    assertTrue(display.get("timeFE") instanceof BNullWidget);

    choice.pick(item(choice, "custom"));
    // Picking custom puts a BRelTimeFE in that cell; the typed 120000 must save as two minutes.
    BRelTimeFE time = (BRelTimeFE)display.get("timeFE");
    Ui.type(time, "120000");
    assertTrue(fe.isModified());
    fe.saveValue();
    assertEquals(BSeriesIntervalEnum.custom, interval.getDesc());
    assertEquals(BRelTime.makeMinutes(2), interval.getTime());
    // A time of 500 must make saveValue throw CannotSaveException, and the interval keeps the two
    // minutes saved before.
    Ui.type(time, "500");
    try
    {
      fe.saveValue();
      fail();
    }
    catch (CannotSaveException e) { }
    assertEquals(BRelTime.makeMinutes(2), interval.getTime());

    // Leaving custom must empty the timeFE cell again.
    choice.pick(item(choice, "daily"));
    assertTrue(display.get("timeFE") instanceof BNullWidget);

    BRollupInterval rollup = new BRollupInterval();
    // The rollup interval gets an editor of the same form, and saving writes the picked entry back
    // into the loaded rollup.
    BWbFieldEditor rfe = BWbFieldEditor.makeFor(rollup);
    rfe.loadValue(rollup);
    BListDropDown rchoice = Ui.first(rfe, BListDropDown.class);
    rchoice.pick(item(rchoice, "fifteenMin"));
    rfe.saveValue();
    assertEquals(BRollupIntervalEnum.fifteenMin, rollup.getDesc());
  }

  @Test
  public void formatAndOrdEditorsSaveWhatIsTypedOrBrowsed() throws Exception
  {
    BHistorySourceNode src = new BHistorySourceNode();
    src.setDataSource(BFormat.make("history:/station/%name%"));
    // Made with dataSource's slot facets, the editor must be a BFormatOrdFE showing the format's
    // text.
    BWbFieldEditor fe = BWbFieldEditor.makeFor(src.getDataSource(), src.getSlotFacets(BHistorySourceNode.dataSource));
    assertTrue(fe instanceof BFormatOrdFE);
    fe.loadValue(src.getDataSource());
    assertEquals("history:/station/%name%", Ui.first(fe, BTextField.class).getText());
    Ui.type(fe, "history:/station/Temp");
    assertEquals(BFormat.make("history:/station/Temp"), fe.saveValue());

    // The chooser's answer carries a local: prefix, but the saved format must hold the history ORD
    // alone.
    BHistoryOrdChooser.setAnswer(BOrd.make("local:|history:/station/Other"));
    try { Ui.press(fe, "Browse"); }
    finally { BHistoryOrdChooser.setAnswer(null); }
    assertEquals(BFormat.make("history:/station/Other"), fe.saveValue());

    // BGraphOrdFE is built directly; it shows the ORD as text, and the typed text saves as a new
    // ORD.
    BGraphOrdFE graph = new BGraphOrdFE();
    graph.loadValue(BOrd.make("slot:/Graph"));
    assertEquals("slot:/Graph", Ui.first(graph, BTextField.class).getText());
    Ui.type(graph, "slot:/Other");
    assertEquals(BOrd.make("slot:/Other"), graph.saveValue());
  }

  @Test
  public void dateRangeEditorSavesTheChosenRangeAndRefusesAnEndBeforeItsStart() throws Exception
  {
    BAbsTime t0 = Stations.T0, t1 = t0.add(BRelTime.HOUR), t2 = t1.add(BRelTime.HOUR);
    // The editor is made from the default range, then loaded with the fixed range T0 to T0 plus
    // one hour.
    BWbFieldEditor fe = BWbFieldEditor.makeFor(BDynamicTimeRange.DEFAULT);
    assertTrue(fe instanceof BHistoryDateRangeFE);
    fe.loadValue(BDynamicTimeRange.make(t0, t1));
    BListDropDown choice = Ui.first(fe, BListDropDown.class);
    // Picking today must save a dynamic today range in place of the fixed times.
    choice.pick(BDynamicTimeRangeType.today);
    assertEquals(BDynamicTimeRange.make(BDynamicTimeRangeType.today), fe.saveValue());

    // A NULL start and end show as Beginning to Now, with two spaces on each side of to.
    fe.loadValue(BDynamicTimeRange.make(BAbsTime.NULL, BAbsTime.NULL));
    assertEquals("Beginning  to  Now", Ui.named(fe, BLabel.class, "rangeLabel").getText());

    fe.loadValue(BDynamicTimeRange.make(t0, t1));
    BButton edit = Ui.named(fe, BButton.class, "editButton");
    try
    {
      // The time editors give start t1 and end t2, which the edit button must save as the new
      // fixed range.
      BTimeEditors.setAnswer(t1, t2);
      edit.press();
      assertEquals(BDynamicTimeRange.make(t1, t2), fe.saveValue());

      fe.loadValue(BDynamicTimeRange.make(t0, t1));
      // An end before its start: with the dialog answers OK then CANCEL, the editor must stay
      // unmodified and still save t0 to t1.
      BTimeEditors.setAnswer(t2, t1);
      BDialog.setAnswer(BDialog.OK, BDialog.CANCEL);
      edit.press();
      assertFalse(fe.isModified());
      BDynamicTimeRange saved = (BDynamicTimeRange)fe.saveValue();
      assertEquals(t0, saved.getFixedStartTime());
      assertEquals(t1, saved.getFixedEndTime());
    }
    finally
    {
      BTimeEditors.setAnswer(null, null);
      BDialog.setAnswer(BDialog.OK);
    }
  }

  /**
   * A schema of a timestamp key field and a plain double value field.
   */
  private static BSeriesSchema twoFields()
  {
    BSeriesSchema schema = new BSeriesSchema();
    schema.addField("timestamp", BAbsTime.TYPE.getTypeSpec(), BFacets.make("primaryKeyField", true));
    schema.addField("value", BDouble.TYPE.getTypeSpec(), BFacets.NULL);
    return schema;
  }

  @Test
  public void schemaEditorShowsTheFieldsAndLoadsThemFromASource() throws Exception
  {
    Stations s = new Stations();
    s.history("Temp", 15, 1);
    s.start();
    BSeriesSchema schema = twoFields();
    BWbFieldEditor fe = BWbFieldEditor.makeFor(schema);
    assertTrue(fe instanceof BNodeSchemaFE);
    fe.loadValue(schema);
    BTable table = Ui.first(fe, BTable.class);
    // Two fields give two rows, and row 1, column 1 shows the value field's type spec.
    assertEquals(2, table.getModel().getRowCount());
    assertEquals("baja:Double", table.getModel().getValueAt(1, 1));

    ((BNodeSchemaFE)fe).loadFromSource(BOrd.make("history:/station/Temp"));
    // Loading from a numeric trend history must replace the schema with that record's four fields,
    // in order, and the table must grow to four rows.
    assertTrue(fe.isModified());
    BSeriesSchema saved = (BSeriesSchema)fe.saveValue();
    assertEquals(Arrays.asList("timestamp", "trendFlags", "status", "value"), Arrays.asList(saved.getFieldNames()));
    assertEquals(4, table.getModel().getRowCount());

    // The schema editor also works on its own: removing row 1 drops value and leaves only
    // timestamp.
    BNodeSchemaEditor editor = new BNodeSchemaEditor(twoFields());
    List<BSchemaElement> rows = Ui.all(editor, BSchemaElement.class);
    assertEquals(2, rows.size());
    Ui.press(Ui.row(rows.get(1)), "RemoveElementCmd");
    assertEquals(Arrays.asList("timestamp"), Arrays.asList(editor.getSchema().getFieldNames()));
  }

  @Test
  public void facetsEditorSavesTheEditedFacets() throws Exception
  {
    BFacets facets = BFacets.make(BFacets.make("units", BUnit.getUnit("celsius")), BFacets.make("precision", 1));
    BSchemaFacetsFE fe = new BSchemaFacetsFE();
    fe.loadValue(facets);
    // Differs from the loaded facets only in precision, 1 to 3, with the units kept.
    BFacets edited = BFacets.make(facets, BFacets.make("precision", 3));
    try
    {
      BFacetsEditor.setAnswer(edited);
      // A CANCEL answer must drop the facets dialog's answer, leaving the editor unmodified; the
      // OK press after it takes the answer.
      BDialog.setAnswer(BDialog.CANCEL);
      fe.getEditButton().press();
      assertFalse(fe.isModified());
      BDialog.setAnswer(BDialog.OK);
      fe.getEditButton().press();
    }
    finally
    {
      BFacetsEditor.setAnswer(null);
      BDialog.setAnswer(BDialog.OK);
    }
    assertTrue(fe.isModified());
    assertEquals(edited, fe.saveValue());
  }

  private static BChartDescriptor descriptor(String name)
  {
    BChartDescriptor d = new BChartDescriptor();
    d.setSeriesName(name);
    return d;
  }

  @Test
  public void descriptorsEditorAddsEditsAndRemoves() throws Exception
  {
    BDescriptors descriptors = new BDescriptors();
    descriptors.add(null, descriptor("a"));
    descriptors.add(null, descriptor("b"));
    BWbFieldEditor fe = BWbFieldEditor.makeFor(descriptors);
    assertTrue(fe instanceof BDescriptorsFE);
    fe.loadValue(descriptors);
    // Loading a second time must not duplicate rows; the table still shows two.
    fe.loadValue(descriptors);
    BTable table = Ui.first(fe, BTable.class);
    assertEquals(2, table.getModel().getRowCount());

    // Editing selected row 0 and cancelling must leave the editor unmodified.
    table.getSelection().select(0);
    BDialog.setAnswer(BDialog.CANCEL);
    try { Ui.press(fe, "EditDescriptorCmd"); }
    finally { BDialog.setAnswer(BDialog.OK); }
    assertFalse(fe.isModified());

    // Removing the selected row a and adding a new row leaves two descriptors, with b now first.
    Ui.press(fe, "RemoveDescriptorCmd");
    Ui.press(fe, "AddDescriptorCmd");
    assertTrue(fe.isModified());
    fe.saveValue();
    BChartDescriptor[] saved = (BChartDescriptor[])descriptors.getChildren(BChartDescriptor.class);
    assertEquals(2, saved.length);
    assertEquals("b", saved[0].getSeriesName());
  }

  @Test
  public void descriptorsEditorSavesARowEditedByDoubleClick() throws Exception
  {
    BDescriptors descriptors = new BDescriptors();
    descriptors.add(null, descriptor("a"));
    BWbFieldEditor fe = BWbFieldEditor.makeFor(descriptors);
    fe.loadValue(descriptors);
    // Double-clicking row 0 opens its edit dialog, where the callback enters c as the series name.
    BDialog.setUser(content -> Ui.type((BWidget)content, "c"));
    try { Ui.first(fe, BTable.class).doubleClick(0, 0); }
    finally { BDialog.setUser(null); }
    assertTrue(fe.isModified());
    fe.saveValue();
    assertEquals("c", ((BChartDescriptor[])descriptors.getChildren(BChartDescriptor.class))[0].getSeriesName());
  }
}
