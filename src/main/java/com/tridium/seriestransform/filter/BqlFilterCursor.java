/*
 * Filters an inner cursor. Each call to next pulls values until the node accepts one and stores it
 * for get. Once the inner cursor runs out, next returns false.
 */
package com.tridium.seriestransform.filter;

import com.tridium.seriestransform.IntervalSeriesCursor;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

public class BqlFilterCursor
  extends IntervalSeriesCursor
{
  // Vars
  private BBqlFilterNode node;
  private Cursor inner;

  private BComplex current;
  
  // Constructor
  public BqlFilterCursor(BBqlFilterNode node, Cursor inner)
  {
    this.node = node;
    this.inner = inner;
  }

  public BObject get()
  {
    return current;
  }

  public boolean next()
  {
    while (true)
    {
      if (!inner.next())
        return false;
      
      // Each item is cast to BComplex, so a non-complex item from the inner cursor throws
      // ClassCastException.
      BComplex val = (BComplex)inner.get();
      if (node.accept(val))
      {
        current = val;
        return true;
      }
    }
  }
}
