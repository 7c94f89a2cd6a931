// Stand-in for Niagara's javax.baja.util.Array, written from the seriesTransform module's calls.
// A list of items that keeps the component type of the array it was made from.
package javax.baja.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Array
{
  public Array(Object[] items)
  {
    this.type = items.getClass().getComponentType();
    this.items = new ArrayList<>(Arrays.asList(items));
  }

  public int size() { return items.size(); }
  public Object get(int i) { return items.get(i); }

  public Array filter(IFilter f)
  {
    Array r = new Array((Object[])java.lang.reflect.Array.newInstance(type, 0));
    for (Object o : items) if (f.accept(o)) r.items.add(o);
    return r;
  }

  /** The items also in the other array. */
  public Array intersection(Object[] other)
  {
    List<Object> o = Arrays.asList(other);
    return filter(o::contains);
  }

  /** The items as an array of the original component type. */
  public Object[] trim() { return items.toArray((Object[])java.lang.reflect.Array.newInstance(type, items.size())); }

  private final Class<?> type;
  private final List<Object> items;
}
