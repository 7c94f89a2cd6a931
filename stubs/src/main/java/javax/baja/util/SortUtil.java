// Stand-in for Niagara's javax.baja.util.SortUtil, written from the seriesTransform module's calls.
package javax.baja.util;

import java.util.Arrays;

public final class SortUtil
{
  /** Sorts comparable objects in ascending order. */
  public static void sort(Object[] a) { Arrays.sort(a); }

  private SortUtil() {}
}
