package com.tridium.seriestransform.binding;

import com.tridium.seriestransform.BTransformQuery;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.binding.BTableBinding;

/**
 *  BTransformTableBinding is the table binding
 *
 */
public class BTransformTableBinding
    extends BTableBinding
{

//////////////////////////////////////////////////////////////////
// Property "query"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>query</i> property.
   *
   * @see com.tridium.seriestransform.binding.BTransformTableBinding#getQuery
   * @see com.tridium.seriestransform.binding.BTransformTableBinding#setQuery
   */
  public static final Property query =
      newProperty(0, new BTransformQuery(), null);

  /**
   * Get the <i>query</i> property.
   *
   * @see com.tridium.seriestransform.binding.BTransformTableBinding#query
   */
  public BTransformQuery getQuery()
  {
    return (BTransformQuery) get(query);
  }

  /**
   * Set the <i>query</i> property.
   *
   * @see com.tridium.seriestransform.binding.BTransformTableBinding#query
   */
  public void setQuery(BTransformQuery v)
  {
    set(query, v, null);
  }

  ///////////////////////////////////////////////////////////////////
  // Method: setTransformQuery
  ///////////////////////////////////////////////////////////////////

  public static final Action setTransformQuery =
      newAction(0, null);

  /**
   * Invoke the <i>setTransformQuery</i> action.
   *
   * @see com.tridium.seriestransform.binding.BTransformTableBinding#setTransformQuery
   */
  public void setTransformQuery()
  {
    invoke(setTransformQuery, null, null);
  }

  ///////////////////////////////////////////////////////////////////
  // Type
  ///////////////////////////////////////////////////////////////////

  /**
   * Get the type for this object
   *
   * @return this type
   */
  @Override
  public Type getType()
  {
    return TYPE;
  }

  /**
   * Get the instance type for this class.
   *
   * @return the type
   */
  public static final Type TYPE = Sys.loadType(BTransformTableBinding.class);

  /**
   * Leaves the ord untouched when the query has no graph ord, so an empty query keeps the previous
   * ord.
   */
  public void doSetTransformQuery()
  {
    BTransformQuery query = getQuery();
    BOrd graphOrd = query.getGraphOrd();

    if (graphOrd == null || graphOrd == BOrd.NULL)
      return;

    // Rebuild the ord from the new transform query and whatever
    // followed the old transform query
    BOrd old = getOrd();
    setOrd(BindingUtil.makeTransformQuery(query, old));
  }

  /**
   * Rebuilds the ord at start, after the superclass has started, by calling the method directly,
   * not through the action.
   */
  public void started()
  {
    super.started();

    doSetTransformQuery();
  }

  /**
   * On a query change, the ord is rebuilt before the superclass sees the change. Other properties
   * go straight to the superclass.
   */
  public void changed(Property p, Context cx)
  {
    if (p == query)
    {
      doSetTransformQuery();
    }
    super.changed(p, cx);
  }
}
