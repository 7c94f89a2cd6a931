package com.tridium.seriestransform.binding;

import com.tridium.kitpx.BBoundLabelBinding;
import com.tridium.seriestransform.BTransformQuery;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  BTransformLabelBinding is a label binding
 *
 */
public class BTransformLabelBinding extends BBoundLabelBinding {

////////////////////////////////////////////////////////////////
// Property "query"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>query</i> property.
   *
   * @see com.tridium.seriestransform.binding.BTransformLabelBinding#getQuery
   * @see com.tridium.seriestransform.binding.BTransformLabelBinding#setQuery
   */
  public static final Property query =
      newProperty(0, new BTransformQuery(), null);

  /**
   * Get the <i>query</i> property.
   *
   * @see com.tridium.seriestransform.binding.BTransformLabelBinding#query
   */
  public BTransformQuery getQuery() {
    return (BTransformQuery) get(query);
  }

  /**
   * Set the <i>query</i> property.
   *
   * @see com.tridium.seriestransform.binding.BTransformLabelBinding#query
   */
  public void setQuery(BTransformQuery v) {
    set(query, v, null);
  }

////////////////////////////////////////////////////////////////
// Method "setTransformQuery"
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>setTransformQuery</i> action.
   *
   * @see com.tridium.seriestransform.binding.BTransformLabelBinding#setTransformQuery
   */
  public static final Action setTransformQuery =
      newAction(0, null);

  /**
   * Invoke the <i>setTransformQuery</i> action.
   *
   * @see com.tridium.seriestransform.binding.BTransformLabelBinding#setTransformQuery
   */
  public void setTransformQuery() {
    invoke(setTransformQuery, null, null);
  }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  /**
   * Get the type for this object
   *
   * @return this type
   */
  @Override
  public Type getType() {
    return TYPE;
  }

/**
 * Get the instance type for this class.
 *
 * @return the type
 */
public static final Type TYPE = Sys.loadType(BTransformLabelBinding.class);

  /**
   * Leaves the ord untouched when the query has no graph ord.
   */
  public void doSetTransformQuery()
  {
    BTransformQuery query = getQuery();
    BOrd graphOrd = query.getGraphOrd();

    if (graphOrd == null || graphOrd == BOrd.NULL)
      return;

    // put the query in place of the old ord's transform query, keeping what follows it
    setOrd(BindingUtil.makeTransformQuery(query, getOrd()));
  }

  /**
   * Rebuilds the ord at start from the stored query. It calls the method directly, not through the
   * action.
   */
  public void started()
  {
    super.started();

    doSetTransformQuery();
  }

  /**
   * On a query change, the ord is rebuilt before the superclass handles the change. Other
   * properties go straight to the superclass.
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
