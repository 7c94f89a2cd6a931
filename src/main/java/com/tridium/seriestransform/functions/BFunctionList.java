package com.tridium.seriestransform.functions;

import java.util.Iterator;

import javax.baja.seriestransform.graph.BTransformFunction;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.list.BList;
import javax.baja.util.BTypeSpec;

/**
 * The drop-down function list that presents the
 *     available transform functions to the user.
 *
 */
public class BFunctionList
extends BListDropDown
{



  public static final Type TYPE = Sys.loadType(BFunctionList.class);

  public Type getType() { return TYPE; }
  
  public BFunctionList()
  {
    // The no-argument form lists every registered function.
    this(true);
  }

  /**
   * When allowNonCumulative is false, only cumulative functions are listed. List order follows
   * BTransformFunction.getAllFunctions().
   */
  public BFunctionList(boolean allowNonCumulative)
  {
    for(Iterator it = BTransformFunction.getAllFunctions().iterator(); it.hasNext();)
    {
      BTransformFunction func = (BTransformFunction) it.next();

      if(allowNonCumulative || func.isCumulative())
      {
        FunctionItem item = new FunctionItem(func);
        getList().addItem(item);
      }
    }
  }

  /**
   * Selects the first item whose type spec matches. With no match, the current selection is left
   * unchanged.
   */
  public void setSelectedIndex(BTypeSpec functionTypeSpec)
  {
    BList functionList = getList();
    int itemCount = functionList.getItemCount();

    for(int i=0; i<itemCount; i++)
    {
      FunctionItem item = (FunctionItem) functionList.getItem(i);
      if(item.getTypeSpec().equals(functionTypeSpec))
      {
        functionList.setSelectedIndex(i);
        break;
      }
    }
  }

  /**
   * Returns the selected function's BTypeSpec, not the list item itself.
   */
  public Object getSelectedItem()
  {
    return ((FunctionItem) getList().getSelectedItem()).getTypeSpec();
  }

  /**
   * This class is the object
   *     that we place in the list
   *     to show the name of the function.
   * It keeps track of the function,
   *     which we access using getTypeSpec()
   *     in the BFunctionList class.
   */
  private class FunctionItem
  {
    public FunctionItem(BTransformFunction function)
    {
      this.function = function;
    }

    public BTypeSpec getTypeSpec()
    {
      // Items are identified by type spec, which is what setSelectedIndex matches against.
      return function.getType().getTypeSpec();
    }

    public String toString()
    {
      // The list displays each item through toString, so this text is what the user sees.
      return function.getFunctionName();
    }

    private BTransformFunction function;
  }
}
