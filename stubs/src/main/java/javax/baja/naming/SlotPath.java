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
