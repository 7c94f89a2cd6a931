// Stand-in for Niagara's com.tridium.util.ClassUtil, written from the seriesTransform module's calls.
package com.tridium.util;

public final class ClassUtil
{
  /** True when the array is there and every element is an instance of the class. */
  public static boolean all(Object[] objects, Class<?> cls)
  {
    if (objects == null) return false;
    for (Object o : objects) if (!cls.isInstance(o)) return false;
    return true;
  }

  /** True when the array or any of its elements is null. */
  public static boolean anyNull(Object[] objects)
  {
    if (objects == null) return true;
    for (Object o : objects) if (o == null) return true;
    return false;
  }

  private ClassUtil() {}
}
