// Stand-in for Niagara's javax.baja.naming.SlotPath, written from the seriesTransform module's calls.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;

public class SlotPath
  implements OrdQuery
{
  /** A body given with its scheme ("slot:/a/b") is taken without it. */
  public SlotPath(String body) { this.body = body.startsWith("slot:") ? body.substring(5) : body; }

  public String getScheme() { return "slot"; }
  public String getBody() { return body; }
  public boolean isHost() { return false; }
  public boolean isSession() { return false; }
  public void normalize(OrdQueryList list, int index) {}
  public boolean isAbsolute() { return body.startsWith("/"); }

  public String[] getNames()
  {
    List<String> names = new ArrayList<>();
    for (String n : body.split("/")) if (!n.isEmpty()) names.add(n);
    return names.toArray(new String[0]);
  }

  public SlotPath getParent()
  {
    int slash = body.lastIndexOf('/');
    return slash < 0 ? null : new SlotPath(slash == 0 ? "/" : body.substring(0, slash));
  }

  /** The path without its scheme, names unescaped. */
  public String toDisplayString() { return unescape(body); }

  /** A character that may not stand in a name (or a leading digit) is written $xx in hex. */
  public static String escape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (Character.isLetter(c) || c == '_' || (Character.isDigit(c) && i > 0)) b.append(c);
      else b.append('$').append(String.format("%02x", (int)c));
    }
    return b.toString();
  }

  public static String unescape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 2 < s.length())
      {
        b.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
        i += 2;
      }
      else b.append(c);
    }
    return b.toString();
  }

  /** A name starts with a letter and holds letters, digits, '_' and '$'. */
  public static boolean isValidName(String name)
  {
    if (name == null || name.isEmpty() || !Character.isLetter(name.charAt(0))) return false;
    for (char c : name.toCharArray()) if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') return false;
    return true;
  }

  public boolean equals(Object o) { return o instanceof SlotPath && ((SlotPath)o).body.equals(body); }
  public int hashCode() { return body.hashCode(); }
  public String toString() { return "slot:" + body; }

  private final String body;
}
