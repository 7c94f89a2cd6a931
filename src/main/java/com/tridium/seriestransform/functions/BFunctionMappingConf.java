/*
 * Shows one function mapping as a compact row with a status icon, the mapping's output field name
 * and a drop-down of transform functions, and flags a warning when the mapping's arguments do not
 * fit the chosen function. The two-argument constructor records each source node's schema by node
 * name and the result schema's key field, builds the row, then loads the mapping. Edits to the
 * drop-down or the output field fire modified, which is linked to the validate action, so
 * doValidate reruns after each change. saveMapping writes the current output text and selected
 * function back into the mapping it was given.
 */
package com.tridium.seriestransform.functions;

import com.tridium.seriestransform.graph.ui.BSchemaConfigItem;
import com.tridium.seriestransform.rollup.BRollupNode;

import java.util.Hashtable;
import java.util.Map;

import javax.baja.naming.SlotPath;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.Action;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BTextField;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BGridPane;
import javax.baja.units.BUnit;
import javax.baja.util.BTypeSpec;
import javax.baja.util.TextUtil;

public class BFunctionMappingConf extends BSchemaConfigItem {
///////////////////////////////////////////////////////////////////////////////
// Action
///////////////////////////////////////////////////////////////////////////////
public static final Action validate = newAction(0, null);

public void validate() { invoke(validate, null, null); }

public Type getType() { return TYPE; }

/* ----------------------------------------------------------------
 * Class Variables
 * ---------------------------------------------------------------- */

public static final Type TYPE = Sys.loadType(BFunctionMappingConf.class);

private final static String P_SELECTOR = "selector";
private final static String P_FUNC     = "function";

/* ----------------------------------------------------------------
 * Member Variables
 * ---------------------------------------------------------------- */

private BFunctionList funcBox;
/**
 * Maps each source node name to that node's schema; doValidate looks up the part of an argument
 * name before the first '.' here.
 */
private Map schemaMap;
private BGridPane pane;
private BFunctionMapping mapping;
/**
 * Key field of the result schema; an argument equal to it is not validated.
 */
private String keyField;

private final void buildUI()
{
  // Four columns, filled in order: status icon, output field, function drop-down.
  pane = new BGridPane(4);
  pane.setHalign(BHalign.left);
  pane.add(null, statusIcon);
  pane.add(P_SELECTOR, outputField);
  pane.add(P_FUNC, funcBox);
  setCenter(pane);
}

/**
 * Keeps the mapping so that doValidate and saveMapping work on the same object that is displayed.
 */
private final void updateDisplay(BFunctionMapping mapping)
{
  this.mapping = mapping;
  mapping.lease();

  String strName = mapping.getOutputField();
  // Only the last dotted component is shown, so an output field "node1.speed" displays as "speed",
  // after its slot-path escapes are undone.
  String[] splitName = TextUtil.split(strName, '.');
  if (splitName.length > 0)
    strName = splitName[splitName.length - 1];

  outputField.setText(SlotPath.unescape(strName));

  BTypeSpec functionType = mapping.getFunctionTypeSpec();
  funcBox.setSelectedIndex(functionType);
  // When the mapping's function type is not in the list, the index stays at -1.
  if (funcBox.getList().getSelectedIndex() == -1)
  {
    // fall back to the first function if the mapping's function is not in the list
    funcBox.getList().setSelectedIndex(0);
  }
}

///////////////////////////////////////////////////////////////////////////////
// Actions
///////////////////////////////////////////////////////////////////////////////

public void doValidate()
{
  String[] arguments = mapping.getArgumentFields();
  // A mapping with no arguments is always flagged.
  if (arguments.length == 0)
  {
    setDisplayWarningStatus(true);
    return;
  }
  // The mapping's own units, or BUnit.DEFAULT when its facets declare none; compared below against
  // each argument's units.
  BUnit fieldUnit = (BUnit)mapping.getFacets().get(BFacets.UNITS, BUnit.DEFAULT);
  // get the argument types for selected BTransformFunction
  Type[] argType = ((BTransformFunction)mapping.getFunctionTypeSpec().getInstance()).getArgumentTypes();

  for (int i = 0; i < arguments.length; i++)
  {
    String arg = arguments[i];

    // if the input field is the same as the key field skip validation
    if (arg.equals(keyField))
      continue;

    // Each argument is read as "node.field", for example "src1.temp" gives schema "src1" and field
    // "temp".
    String[] argComp = TextUtil.split(arg, '.');
    String schemaName = argComp[0];
    BSeriesSchema schema = (BSeriesSchema)schemaMap.get(schemaName);
    if (schema == null)
    {
      setDisplayWarningStatus(true);
      return;
    }
    schema.lease();
    BTypeSpec fieldType = schema.getFieldType(argComp[1]);

    // ensure the argument exists and its type is accepted by the selected function
    if ((fieldType == null) || ((isValidArgType(argType, fieldType.getResolvedType()) != true)))
    {
      setDisplayWarningStatus(true);
      return;
    }

    // if the source declares units, then ensure the target also declares units
    BUnit argUnits = (BUnit)schema.getFieldFacets(argComp[1]).get(BFacets.UNITS, BUnit.DEFAULT);
    // A unitless source field passes whatever the mapping declares; only a source with units
    // requires the mapping to have units too.
    if (!argUnits.equals(BUnit.DEFAULT))
    {
      if (fieldUnit.equals(BUnit.DEFAULT))
      {
        setDisplayWarningStatus(true);
        return;
      }
    }
  }
  // Reached only when every non-key argument passed all checks.
  setDisplayWarningStatus(false);
}

/**
 * True when the type is or extends any accepted type; an empty array gives false.
 */
private final boolean isValidArgType(Type[] types, Type type)
{
  for (int i = 0; i < types.length; i++)
  {
    if (type.is(types[i]))
      return true;
  }
  return false;
}

public void setFunctionMapping(BFunctionMapping mapping) { updateDisplay(mapping); }

/**
 * Writes into and returns the same mapping object; its arguments and facets are left as loaded.
 */
public BFunctionMapping saveMapping()
{
  mapping.setOutputField(getOutputField());
  mapping.setFunctionTypeSpec((BTypeSpec)funcBox.getSelectedItem());

  return mapping;
}
////////////////////////////////////////////////////////////////
// intialization pattern
////////////////////////////////////////////////////////////////

private final void initFields()
{
  schemaMap = new Hashtable();
}

/**
 * Leaves funcBox, mapping and keyField unset and builds no UI.
 */
public BFunctionMappingConf() { initFields(); }

public BFunctionMappingConf(BFunctionMapping mapping, BGraphNode src)
{
  initFields();

  // Passes false when the source is a rollup node, restricting which functions BFunctionList
  // offers.
  boolean allowNonCumulative = !(src instanceof BRollupNode);

  // Must exist before buildUI puts it in the grid and before updateDisplay selects in it.
  funcBox = new BFunctionList(allowNonCumulative);

  linkTo(funcBox, BListDropDown.valueModified, modified);
  linkTo(outputField, BTextField.textModified, modified);
  // Chains the widget changes above to validation through this item's own modified event.
  linkTo(this, modified, BFunctionMappingConf.validate);

  // Populate Map Of Arg name -> Schema
  BGraphNode[] nodes = src.getSources();
  for (int i = 0; i < nodes.length; i++)
  {
    BGraphNode gNode = nodes[i];
    BSeriesSchema schema = gNode.doGetSchema();
    schemaMap.put(gNode.getName(), schema);
  }
  BSeriesSchema resultSchema = src.doGetSchema();
  resultSchema.lease();
  // Read once here; later schema changes are not picked up by this row.
  keyField = resultSchema.getKeyField();

  buildUI();
  updateDisplay(mapping);
}

}
