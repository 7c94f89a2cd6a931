package com.tridium.seriestransform.binding;

import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.BTransformScheme;

import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdQueryList;

/**
 * Static helpers shared by the transform bindings; it cannot be instantiated.
 */
public final class BindingUtil
{
  private BindingUtil()
  {
  }

  /**
   * Builds the ord a transform binding should use. Old ord A|T|B with T a transform query gives
   * copy(query)|B. A null or NULL old ord, or one with no transform query, gives the query itself.
   */
  public static final BOrd makeTransformQuery(BTransformQuery query, BOrd oldOrd)
  {
    OrdQueryList list = new OrdQueryList();
    
    // Replace each transform query of the old ord with a copy of the new one,
    // dropping everything before the first transform query
    if (oldOrd != null && oldOrd != BOrd.NULL)
    {
      // get the old ord
      OrdQuery[] oldq = oldOrd.parse();

      for (int i = 0; i < oldq.length; i++)
      {
        OrdQuery ordq = oldq[i];

        // substitute the transform query, keep what follows it
        if (ordq.getScheme().equals(BTransformScheme.TRANSFORM_SCHEME))
          list.add((BTransformQuery) query.newCopy(true));
        else if (list.size() > 0)
          list.add(ordq);
      }
    }

    // if we weren't loaded up with a previous query, use the one just set
    if (list.size() == 0)
      list.add(query);

    // build the new ord
    return BOrd.make(list.toArray());
  }
}
