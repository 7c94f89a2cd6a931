// Stand-in for Niagara's javax.baja.util.TextUtil, written from the seriesTransform module's calls.
package javax.baja.util;

import java.util.ArrayList;
import java.util.List;

public final class TextUtil
{
  /** Splits on a separator, keeping empty tokens. */
  public static String[] split(String s, char sep)
  {
    List<String> list = new ArrayList<>();
    int start = 0;
    for (int i = 0; i <= s.length(); i++)
      if (i == s.length() || s.charAt(i) == sep) { list.add(s.substring(start, i)); start = i + 1; }
    return list.toArray(new String[0]);
  }

  public static String replace(String s, String from, String to) { return s.replace(from, to); }

  private TextUtil() {}
}
