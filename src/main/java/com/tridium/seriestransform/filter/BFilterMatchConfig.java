package com.tridium.seriestransform.filter;

import com.tridium.seriestransform.graph.ui.BConfigEditor;
import com.tridium.seriestransform.graph.ui.BConfigItem;
import com.tridium.ui.UiEnv;
import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.gx.IRectGeom;
import javax.baja.gx.Insets;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.Action;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDropDown;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BRoundedDialog;
import javax.baja.ui.list.DefaultListModel;
import javax.baja.ui.list.ListModel;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.BTypeSpec;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Editor for a single Bql filter match
 *
 */
public class BFilterMatchConfig extends BConfigItem
{
    public static final Action srcFieldChanged = newAction(0, null);

////////////////////////////////////////////////////////////////
// Property Definitions
////////////////////////////////////////////////////////////////
    
	  private static final String PROP_EDITOR   = "editor";
	  private static final String PROP_OPERATION  = "operation";
  // The list of series schema fields  
	  private static final String PROP_SRC_INPUTS =  "srcInputs";
	  private static final String PROP_WARNING  = "warning";
  // The series schema
	  private final BSeriesSchema srcSchema;

	  private BGridPane content;

    private BListDropDown inputFields;

    private BListDropDown op;
    
    private BWbFieldEditor editor;
   
    private boolean readonly;

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////
    public BFilterMatchConfig() { initFields(); srcSchema = null; }
    
    public BFilterMatchConfig(BSeriesSchema srcSchema)
    {
      this(srcSchema, null, null, null);
    }

    public BFilterMatchConfig(BSeriesSchema srcSchema, String inputValue, String opValue, String editValue) 
    {
      initFields();

      this.srcSchema = srcSchema;

      buildUI(inputValue, opValue, editValue);
    }
    
////////////////////////////////////////////////////////////////
// Construction helpers
////////////////////////////////////////////////////////////////

    private void initFields()
    {
      inputFields    = new BListDropDown();
      op             = new BListDropDown();
      editor         = new BStringFE();
      readonly       = false;
    }
  
    private void buildUI(String inputSelected, String opValue, String editValue)
    {
  		linkTo(inputFields, BDropDown.valueModified, srcFieldChanged);
  		linkTo(inputFields, BDropDown.valueModified, modified); 	
  		linkTo(op, BDropDown.valueModified, modified); 	
  		linkTo(editor, BStringFE.setModified, modified);  		
  		
  		setSelectedInput(inputSelected);
  		setSelectedValue(editValue);
  		setSelectedOp(opValue);
      
  		content = new BGridPane(4);
  		 
  		content.add(PROP_WARNING, statusIcon);
      content.add(PROP_SRC_INPUTS, inputFields);
      content.add(PROP_OPERATION, op);
      content.add(PROP_EDITOR, editor);

      this.setCenter(content);
    }
  
    /*
     * Sets the selection on the input field dropdown to the inputSelected passed in. If null or no matching
     * input field exists, defaults to first input field in list
     */
    private void setSelectedInput(String inputSelected)
    {
      String[] fields = srcSchema.getFieldNames();
      int index = 0;
      
      for (int i = 0; i < fields.length; ++i)
      {
        String field = fields[i];
        inputFields.getList().addItem(field);
        if (inputSelected != null && field.equals(inputSelected))
          index = i;
      }

      inputFields.setSelectedIndex(index);
    }

    /**
     * Called on load
     *  - creates a new field editor of correct type to match selected input field
     *  - if the value is valid for this field type, sets the value on the editor
     */
    private void setSelectedValue(String value)
    {
      try
      {
        String name = inputFields.getSelectedItem().toString();
        BTypeSpec type = srcSchema.getFieldType(name);
        BObject obj = type.getInstance();
        editor = makeEditor(type);
        if (value != null && obj instanceof BSimple)
        {
          obj = ((BSimple)obj).decodeFromString(value);
          editor.loadValue(obj);
        }
      }
      catch (Exception e)
      {
        BConfigEditor.log.error("Could not load value "+value+" for Bql Filter match");
      }
    }

    /**
     * Called from setSelectedValue and resetting editor in doSrcFieldChanged
     * @param type type of the editor
     * @return editor
     */
    private BWbFieldEditor makeEditor(BTypeSpec type)
    {
      BObject obj = type.getInstance();
      BWbFieldEditor editor = BWbFieldEditor.makeFor(type.getInstance());
      editor.loadValue(obj);
      linkTo(editor, BWbFieldEditor.setModified, modified);
      return editor;
    }

    private void setSelectedOp(String opValue)
    {
      int index = 0;

      if (opValue != null)
      { 	
        int len = op.getList().getItemCount();
        for (int i = 0; i < len; i++)
        {
          if (((String)op.getList().getItem(i)).equals(opValue))
          {
            index = i;
            break;
          }
        }
      }
      
      op.setSelectedIndex(index);
    }

    /**
     * Occurs on Source input field change
     */
    public void doSrcFieldChanged()
    {
        String name = inputFields.getSelectedItem().toString();
        BTypeSpec type = srcSchema.getFieldType(name);

        if (type.getTypeInfo().is(BNumber.TYPE))
        {
          op.getList().setModel(getComparableOpModel());
        }
        else if (type.getTypeInfo().is(BString.TYPE))
        {
          op.getList().setModel(getStringOpModel());
        }
        else
        {
          op.getList().setModel(getObjectOpModel());
        }

        editor = makeEditor(type);
        if (content != null && content.get(PROP_EDITOR) != null)
          content.set(PROP_EDITOR, editor);
        resize();
    }
    
    protected void resize()
    {
      if (getShell() instanceof BRoundedDialog)
      {
    	  BRoundedDialog shell = (BRoundedDialog)getShell();
        Insets insets = UiEnv.get().getWindowInsets(shell);
        shell.computePreferredSize();
        double height = shell.getPreferredHeight() + insets.top + insets.bottom;
        double width = shell.getPreferredWidth() + insets.left + insets.right;
        IRectGeom shellGeom = shell.getScreenBounds();
        shell.setScreenBounds(shellGeom.x(), shellGeom.y(), width, height);
      }
    }

	/**
	 * Encodes the selected field, operator and value as "field op value"
	 */
	public String saveMatch() throws Exception
	{
		String name = inputFields.getSelectedItem().toString();
		String operation = op.getSelectedItem().toString();
		BObject bObject = editor.saveValue();
		String objString = bObject.toString();
		if (bObject instanceof BSimple)
			objString = ((BSimple)bObject).encodeToString();

		return name + ' ' + operation + ' ' + objString;
	}
	
    
    public void setReadonly(boolean readonly)
    {
      this.readonly = readonly;
      
      inputFields.setEnabled(!readonly);
      op.setEnabled(!readonly);
      editor.setEnabled(!readonly);
    }

    public boolean getReadonly() { return readonly; }

	  private ListModel getAllOpModel()
	  {
	    ListModel opModel = new DefaultListModel();
	
	    opModel.addItem("=");
	    opModel.addItem("!=");
	    opModel.addItem("<");
	    opModel.addItem("<=");
	    opModel.addItem(">");
	    opModel.addItem(">=");
	    opModel.addItem("like");
	    return opModel;
	  }
	
	  private ListModel getStringOpModel()
	  {
	    ListModel opModel = new DefaultListModel();
	    
	    opModel.addItem("=");
	    opModel.addItem("!=");
	    opModel.addItem("like");
	    return opModel;
	  }
	  
	  private ListModel getComparableOpModel()
	  {
	    ListModel opModel = new DefaultListModel();
	    
	    opModel.addItem("=");
	    opModel.addItem("!=");
	    opModel.addItem("<");
	    opModel.addItem("<=");
	    opModel.addItem(">");
	    opModel.addItem(">=");
	    return opModel;
	  }
	
	  private ListModel getObjectOpModel()
	  {
	    ListModel opModel = new DefaultListModel();
	    
	    opModel.addItem("=");
	    opModel.addItem("!=");
	    return opModel;
	  }
	  

////////////////////////////////////////////////////////////////
// Auto Generated Code - DO NOT EDIT
////////////////////////////////////////////////////////////////

  public void srcFieldChanged() { invoke(srcFieldChanged, null, null); }

  //region Type
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFilterMatchConfig.class);
  //endregion Type

}
