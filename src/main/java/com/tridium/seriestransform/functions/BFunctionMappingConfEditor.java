/*
 * Builds the dialog for editing one function mapping, opened through open, which shows it in a
 * rounded popup with OK and Cancel and returns the saved mapping only on OK. The form has a
 * function drop-down with a read-only description, a table of the source node's fields with a
 * checkmark column, and the output field name with a facets editor. Clicking a table row or
 * editing facets reruns validateConfig, which sets or clears a warning icon and message at the
 * bottom; changing the function refreshes its description. saveMapping copies the function, output
 * name, checked fields in table order and facets into the mapping.
 */
package com.tridium.seriestransform.functions;

import com.tridium.seriestransform.graph.ui.BConfigEditor;
import com.tridium.seriestransform.rollup.BRollupNode;
import com.tridium.seriestransform.schema.BSchemaFacetsFE;
import com.tridium.ui.BRoundedPopup;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.fieldeditors.facets.BFacetsFE;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.Graphics;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.BVector;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableModel;
import javax.baja.units.BUnit;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;
import javax.baja.workbench.CannotSaveException;

/**
 * This class presents the user with the UI for editing a mapping
 *
 */
public class BFunctionMappingConfEditor extends BEdgePane
{

///////////////////////////////////////////////////////////////
// Action
///////////////////////////////////////////////////////////////
public static final Action checkSelectedParams = newAction(0, null);

public static final Action checkFacets = newAction(0, null);

public static final Action functionChanged = newAction(0, null);

public void checkSelectedParams() { invoke(checkSelectedParams, null, null); }

public void checkFacets() { invoke(checkFacets, null, null); }

public void functionChanged() { invoke(functionChanged, null, null); }

public Type getType() { return TYPE; }

/**
 * This is the static open method which allows the user to edit some mapping through this editor
 *
 */
public static BFunctionMapping open(BWidget owner, BFunctionMapping mapping, BGraphNode src)
  throws CannotSaveException, Exception
{
  // A null mapping means a new default mapping is edited.
  if (mapping == null)
    mapping = new BFunctionMapping();

  BFunctionMappingConfEditor ed = new BFunctionMappingConfEditor(mapping, src);
  // Any result other than OK returns null without calling saveMapping.
  if (BRoundedPopup.open(owner, TITLE, ed, BDialog.OK | BDialog.CANCEL) != BDialog.OK)
    return null;

  return ed.saveMapping();
}

/**
 * Gives each section a white bold label on the same colored band as the function title built in
 * the constructor.
 */
private final BPane makeSubTitle(String title)
{
  BLabel lbl = new BLabel(title);
  lbl.setForeground(BColor.white.toBrush());
  lbl.setFont(Theme.widget().getBoldText());
  lbl.setHalign(BHalign.left);

  BEdgePane pane = new BEdgePane();
  pane.setLeft(lbl);

  BBorderPane inner = new BBorderPane(pane, BInsets.make(3, 6, 3, 6));
  inner.setFill(BColor.make(DISPLAY_TITLE_BG_COLOR).toBrush());

  return inner;
}

/**
 * Needs facetsFE from initFields; facetDisplay shows the loaded facets as text and is refreshed by
 * doCheckFacets.
 */
private final BPane makeFunctionResultField()
{
  outputTxt = new BTextField(mapping.getOutputField(), 30);
  facetsFE.loadValue(mapping.getFacets());
  facetDisplay = BConfigEditor.makeNoteLabel(facetsFE.getFacetString());

  BGridPane gp = new BGridPane(2);
  gp.add(null, outputTxt);
  gp.add(null, facetsFE);
  gp.setHalign(BHalign.left);

  BGridPane gp2 = new BGridPane(1);
  gp2.add(null, gp);
  gp2.add(null, facetDisplay);
  gp2.setHalign(BHalign.left);

  return new BBorderPane(gp2, 10.0, 5, 5, 20.0);
}

private final BPane makeFunctionSelector()
{
  textBox.setVisibleColumns(60);
  textBox.setVisibleRows(5);
  // The pane only shows the selected function's description, filled by updateFunctionDescription.
  textBox.getEditor().setEditable(false);

  BGridPane gp1 = new BGridPane(1);
  gp1.add(null, textBox);
  gp1.setHalign(BHalign.left);
  gp1.setRowGap(5);

  return new BBorderPane(gp1, 10.0, 5, 0.0, 20.0);
}

private final BPane makeFieldSelectionTable()
{
  // The mapping's input fields are dynamic BString properties of a BVector; collecting them into a
  // set lets each table row be pre-checked by name.
  Set inputFieldSet = new HashSet();
  mapping.lease();
  BVector bv = mapping.getInputFields();
  bv.lease();
  Property[] p = bv.getDynamicPropertiesArray();
  for (int i = 0; i < p.length; i++)
    inputFieldSet.add(((BString)bv.get(p[i])).toString());

  String[] fields = src.getSrcFieldNames();
  BGraphNode[] nodes = src.getSources();
  Map schemaMap = new Hashtable();
  for (int i = 0; i < nodes.length; i++)
  {
    BGraphNode n = nodes[i];
    BSeriesSchema schema = n.doGetSchema();
    schemaMap.put(n.getName(), schema);
  }
  String keyField = null;
  BSeriesSchema resultSchema = src.doGetSchema();
  resultSchema.lease();
  keyField = resultSchema.getKeyField();

  // Sized for every source field and trimmed afterwards, since the key field gets no row: five
  // fields with one key field leave four rows.
  rows = new Row[fields.length];
  int n = 0; // rows filled, the key field having none
  for (int i = 0; i < fields.length; i++)
  {
    String f = fields[i];
    if (f.equals(keyField))
      continue;

    // A field "a.temp" takes the type and units of field "temp" in node "a"'s schema; units are
    // BUnit.DEFAULT when none are declared.
    String[] nameComps = TextUtil.split(f, '.');
    BTypeSpec type = null;
    BUnit units = null;

    BSeriesSchema srcSchema = (BSeriesSchema)schemaMap.get(nameComps[0]);
    srcSchema.lease();
    type = srcSchema.getFieldType(nameComps[1]);
    units = (BUnit)srcSchema.getFieldFacets(nameComps[1]).get(BFacets.UNITS, BUnit.DEFAULT);

    rows[n++] = new Row(f, type, units, inputFieldSet.contains(f));
  }
  rows = Arrays.copyOf(rows, n);

  model = new Model();
  table = new BTable(model);
  // The renderer paints and the controller toggles rows; both read the rows array directly.
  table.setCellRenderer(new CellRenderer());
  table.setController(new Controller());
  table.setOptionsButtonVisible(false);
  BScrollPane inner = new BScrollPane(table);

  return new BBorderPane(inner, BInsets.make(10.0, 5, 0.0, 20.0));
}

private final void setWarning(String txt)
{
  // The blank image keeps the icon's slot so the layout does not shift when the warning clears.
  warningImg.setImage(warning);
  warningTxt.setText(txt);
}

private final void clearWarning()
{
  warningImg.setImage(blank);
  warningTxt.setText("");
}

public BFunctionMapping saveMapping()
  throws CannotSaveException, Exception
{
  mapping.setFunctionTypeSpec((BTypeSpec)lstFunctions.getSelectedItem());
  mapping.setOutputField(outputTxt.getText());
  // Rebuilt on every save, so unchecked rows drop out and the stored order follows the table rows.
  BVector newBV = new BVector();

  for (int i = 0; i < rows.length; i++)
  {
    Row r = rows[i];
    if (r.selected)
    {
      newBV.add(null, BString.make(r.field));
    }
  }
  mapping.setInputFields(newBV);

  // An exception from the facets editor propagates out of saveMapping and open.
  BFacets facets = (BFacets)facetsFE.saveValue();
  mapping.setFacets(facets);

  return mapping;
}

/////////////////////////////////////////////////////////////////
// Actions
/////////////////////////////////////////////////////////////////

public void doCheckSelectedParams()
{
  validateConfig();
}

public void doCheckFacets()
{
  facetDisplay.setText(facetsFE.getFacetString());
  validateConfig();
}

/**
 * Checks each checked row in table order and stops at the first failure, type before units; with
 * no checked row it warns about missing parameters, otherwise it clears the warning.
 */
private final void validateConfig()
{
  BTypeSpec functionType = (BTypeSpec)lstFunctions.getSelectedItem();
  BTransformFunction functionImpl = (BTransformFunction)functionType.getInstance();
  Type[] argTypes = functionImpl.getArgumentTypes();
  BUnit resultUnit = getOutFieldUnits();
  boolean foundSelected = false;
  for (int i = 0; i < rows.length; i++)
  {
    Row r = rows[i];
    if (r.selected)
    {
      foundSelected = true;

      if (!isValidArgType(argTypes, r.fieldType.getResolvedType()))
      {
        setWarning(ERR_PARAM_TYPES);
        return;
      }
      // Fails when the field has units but the output declares none, or when the field's units
      // cannot be converted to the output's.
      if (((r.units != BUnit.DEFAULT) && (resultUnit == BUnit.DEFAULT)) || (!r.units.isConvertible(resultUnit)))
      {
        setWarning(ERR_UNMATCHED_UNITS);
        return;
      }
    }
  }
  if (foundSelected == false)
  {
    setWarning(ERR_NO_PARAMS);
    return;
  }

  clearWarning();
}

private final boolean isValidArgType(Type[] types, Type type)
{
  for (int i = 0; i < types.length; i++)
  {
    if (type.is(types[i]))
      return true;
  }
  return false;
}

/**
 * Reads the facets being edited, not the saved mapping; if saving the editor value throws or gives
 * null, BUnit.DEFAULT is used.
 */
private final BUnit getOutFieldUnits()
{
  BUnit resultUnit = BUnit.DEFAULT;
  try
  {
    BFacets f = (BFacets)facetsFE.saveValue();
    if (f != null)
    {
      resultUnit = (BUnit)f.get(BFacets.UNITS, BUnit.DEFAULT);
    }
  }
  catch (Exception ignored)
  { // ignore
  } //end catch
  return resultUnit;
}

public void doFunctionChanged()
{
  updateFunctionDescription();
}

private final void updateFunctionDescription()
{
  BTypeSpec functionType = (BTypeSpec)lstFunctions.getSelectedItem();
  // The description comes from an instance of the selected function type.
  BTransformFunction functionImpl = (BTransformFunction)functionType.getInstance();
  textBox.setText(functionImpl.getFunctionDesc());
}

////////////////////////////////////////////////////////////////

private class Row
{
  /**
   * One source field offered as an argument; selected starts from the mapping's input fields and
   * is flipped by clicks.
   */
  public Row(String _field, BTypeSpec _fieldType, BUnit _units, boolean _selected)
  {
    field = _field;
    fieldType = _fieldType;
    units = _units;
    selected = _selected;
  }

  String field;
  BUnit units;
  BTypeSpec fieldType;
  boolean selected;
}

////////////////////////////////////////////////////////////////

protected class Model extends TableModel
{
  /**
   * Every column's value is the whole Row, and the renderer picks what to paint from the column
   * number.
   */
  public int getRowCount() { return rows.length; }

  public int getColumnCount() { return 3; }

  public String getColumnName(int col)
  {
    switch (col)
    {
      // Column 0 is the checkmark column and has no header.
      case 0:
        return "";
      case 1:
        return INPUT_LBL;
      case 2:
        return TYPE_LBL;
      default:
        return "?";
    }
  }

  public Object getSubject(int row) { return rows[row]; }

  public Object getValueAt(int row, int col)
  {
    return rows[row];
  }
}

////////////////////////////////////////////////////////////////

protected class CellRenderer extends TableCellRenderer
{
  public double getPreferredCellWidth(Cell cell)
  {
    // The checkmark column has a fixed width; other columns size to the field name plus 6 padding
    // on each side, so a 50-wide name gives 62.
    if (cell.column == 0)
      return 20.0;

    Row row = (Row)cell.value;
    BFont font = getFont(cell);
    return font.width(row.field) + 6 + 6;
  }

  public void paintCell(Graphics g, Cell cell)
  {
    Row row = (Row)cell.value;
    BBrush fg = Theme.table().getTextBrush();
    // Filling the background first erases any earlier checkmark when a row is unchecked.
    g.setBrush(Theme.table().getWindowBackground());
    g.fillRect(0, 0, cell.width, cell.height);
    g.setBrush(fg);
    g.setFont(Theme.table().getCellFont());

    if (cell.column == 1)
    {
      g.drawString(row.field, 3, cell.height - 3);
    }
    else if (cell.column == 2)
    {
      g.drawString(row.fieldType.toString(), 3, cell.height - 3);
    }
    else if (cell.column == 0)
    {
      paintSelected(g, cell, row);
    }
  }

  /**
   * Draws a checkmark from line segments, three strokes thick, only for selected rows; px is 0 +
   * 20/2 - 6/2 = 7, so the strokes span x 7 to 14.
   */
  public void paintSelected(Graphics g, Cell cell, Row row)
  {
    double x = 0;
    if (row.selected)
    {
      g.setBrush(BColor.make(0xFF008000));
      int y = 5;
      double px = x + CHECKW / 2 - 6 / 2;
      g.strokeLine(px + 0, y + 4, px + 2, y + 6);
      g.strokeLine(px + 1.0, y + 4, px + 2, y + 5);
      g.strokeLine(px + 1.0, y + 3, px + 3, y + 5);

      g.strokeLine(px + 2, y + 4, px + 6, y + 0);
      g.strokeLine(px + 2, y + 5, px + 6, y + 1);
      g.strokeLine(px + 3, y + 5, px + 7, y + 1);
    }
  }
}

////////////////////////////////////////////////////////////////

protected class Controller extends TableController
{
  /**
   * A press on any cell of a row toggles that row, revalidates and repaints the editor.
   */
  protected void cellPressed(BMouseEvent e, int row, int col)
  {
    Row r = rows[row];
    r.selected = !r.selected;
    doCheckSelectedParams();

    repaint();
  }
}

////////////////////////////////////////////////////////////////
// intialization pattern
////////////////////////////////////////////////////////////////

private final void initFields()
{
  // Must run before the make methods, which use facetsFE, textBox and the warning labels.
  facetsFE = new BSchemaFacetsFE();
  warningImg = new BLabel(blank);
  warningTxt = new BLabel();
  textBox = new BTextEditorPane();
}

public BFunctionMappingConfEditor() { initFields(); }

public BFunctionMappingConfEditor(BFunctionMapping mapping, BGraphNode src)
{
  initFields();
  this.src = src;
  this.mapping = mapping;

  // False for rollup sources, which restricts the functions BFunctionList offers.
  boolean allowNonCumulative = !(src instanceof BRollupNode);

  lstFunctions = new BFunctionList(allowNonCumulative);

  // add facets link
  linkTo(facetsFE, BFacetsFE.setModified, checkFacets);
  linkTo(lstFunctions, BListDropDown.valueModified, functionChanged);

  // Field Selection
  BPane fieldPane = makeFieldSelectionTable();

  // Function Description
  BPane functionPane = makeFunctionSelector();

  BPane fieldResultPane = makeFunctionResultField();

  // Must come before the checks at the end of the constructor, which read the selected function.
  lstFunctions.setSelectedIndex(this.mapping.getFunctionTypeSpec());

  BLabel titleLabel = new BLabel(FUNCTIONS_LBL);
  titleLabel.setForeground(BColor.white.toBrush());
  titleLabel.setFont(Theme.widget().getBoldText());
  titleLabel.setHalign(BHalign.left);

  BGridPane functionLabel = new BGridPane(2);
  functionLabel.add(null, titleLabel);
  functionLabel.add(null, lstFunctions);
  functionLabel.setHalign(BHalign.left);
  functionLabel.setColumnGap(10.0);

  BBorderPane grayFrame = new BBorderPane(functionLabel, BInsets.make(3, 6, 3, 6));
  grayFrame.setFill(BColor.make(DISPLAY_TITLE_BG_COLOR).toBrush());
  /////////////////////////////////////
  BGridPane gp = new BGridPane(2);
  gp.add(null, warningImg);
  gp.add(null, warningTxt);

  BGridPane gp1 = new BGridPane(1);
  gp1.add(null, grayFrame);
  gp1.add(null, functionPane);
  gp1.add(null, new BNullWidget());
  gp1.add(null, makeSubTitle(ARG_LBL));
  gp1.add(null, fieldPane);
  gp1.add(null, new BNullWidget());
  gp1.add(null, makeSubTitle(OUTPUT_LBL));
  gp1.add(null, fieldResultPane);
  gp1.add(null, gp);
  gp1.setStretchColumn(0);
  gp1.setColumnAlign(BHalign.fill);

  // Runs the checks once so the warning, facet text and description match the loaded mapping;
  // doCheckFacets also validates, so validation runs twice here.
  doCheckSelectedParams();
  doCheckFacets();
  doFunctionChanged();

  BBorderPane bp = new BBorderPane(gp1, BBorder.make("1px solid black"), BInsets.make(0., 0., 0., 0.));
  setCenter(new BBorderPane(bp, BBorder.inset, BInsets.make(0., 0., 0., 0.)));

}

/* ----------------------------------------------------------------
 * Class Variables
 * ---------------------------------------------------------------- */

public static final Type TYPE = Sys.loadType(BFunctionMappingConfEditor.class);

/* ----------------------------------------------------------------
 * Member Variables
 * ---------------------------------------------------------------- */

private BGraphNode src;
private BFunctionMapping mapping;
private BFunctionList lstFunctions;
private BTextField outputTxt;
private BSchemaFacetsFE facetsFE;
private BLabel facetDisplay;
private BLabel warningImg;
private BLabel warningTxt;
private BTextEditorPane textBox;
/**
 * Holds only non-key fields; its indices are the table's row indices.
 */
private Row rows[];
private Model model;
private BTable table;

/////////////////////////////////////////////////////////////////
// Statics
/////////////////////////////////////////////////////////////////

private static final Lexicon lex = Lexicon.make(BFunctionMappingConfEditor.class);
private static final String OUTPUT_LBL = lex.getText("functionEditor.outputField");
private static final String FUNCTIONS_LBL = lex.getText("functionEditor.functionList");
private static final String INPUT_LBL = lex.getText("functionEditor.inputFieldNames");
private static final String TYPE_LBL = lex.getText("functionEditor.inputFieldTypes");
private static final String ARG_LBL = lex.getText("functionEditor.arguments");

private static final String ERR_NO_PARAMS = lex.getText("functionEditor.warning.noparams");
private static final String ERR_PARAM_TYPES = lex.getText("functionEditor.warning.paramtypes");
private static final String ERR_UNMATCHED_UNITS = lex.getText("functionEditor.warning.unitsNotDeclared");

/**
 * Width used to center the checkmark; getPreferredCellWidth gives column 0 the same 20.
 */
private static final double CHECKW = 20.0;
private static final String TITLE = lex.getText("functionEditor.title");
private static final BImage warning = BImage.make(BIcon.std("warning.png"));
private static final BImage blank = BImage.make(BIcon.std("blank.png"));
/**
 * Fill color of the section title bands.
 */
private static final int DISPLAY_TITLE_BG_COLOR = 0x666666;

}
