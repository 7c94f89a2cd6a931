// Stand-in for Niagara's javax.baja.util.BFormat, written from the seriesTransform module's calls.
// A pattern whose %path% scripts are filled from an object: each '.'-separated step is a property,
// or parent, name, displayName; %% is a percent sign.
package javax.baja.util;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFormat
  extends BSimple
{
  public static BFormat make(String pattern) { return pattern == null || pattern.isEmpty() ? DEFAULT : new BFormat(pattern); }

  public String getFormat() { return pattern; }

  public String format(Object base)
  {
    StringBuilder s = new StringBuilder();
    int i = 0;
    while (i < pattern.length())
    {
      int start = pattern.indexOf('%', i);
      int end = start < 0 ? -1 : pattern.indexOf('%', start + 1);
      if (end < 0) { s.append(pattern, i, pattern.length()); break; }
      s.append(pattern, i, start);
      String script = pattern.substring(start + 1, end);
      s.append(script.isEmpty() ? "%" : eval(base, script));
      i = end + 1;
    }
    return s.toString();
  }

  /**
   * Niagara's BFormat scripts can also do lexicon lookups; this stub walks only the path steps
   * named above and reads any other step as a property name.
   */
  private static String eval(Object base, String script)
  {
    Object cur = base;
    for (String step : script.split("\\."))
    {
      if (!(cur instanceof BComplex)) return "null";
      BComplex c = (BComplex)cur;
      switch (step)
      {
        case "parent": cur = c.getParent(); break;
        case "name": cur = c.getName(); break;
        case "displayName": cur = c.getDisplayName(null); break;
        default: cur = c.get(step);
      }
    }
    return String.valueOf(cur);
  }

  public String encodeToString() { return pattern; }
  public BObject decodeFromString(String s) { return make(s); }
  public String toString(Context cx) { return pattern; }

  private BFormat(String pattern) { this.pattern = pattern; }
  private final String pattern;

  public static final BFormat DEFAULT = new BFormat("");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormat.class);
}
