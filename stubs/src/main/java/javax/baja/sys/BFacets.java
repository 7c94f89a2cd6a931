// Stand-in for Niagara's javax.baja.sys.BFacets, written from the seriesTransform module's calls.
// An immutable ordered map of names to simple values; encoded "name=module:Type:value|...".
package javax.baja.sys;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.util.BTypeSpec;

public final class BFacets
  extends BSimple
  implements Context
{
  public static final String UNITS = "units";
  public static final String MIN = "min";
  public static final String TIME_ZONE = "TimeZone";
  public static final String FIELD_EDITOR = "fieldEditor";

  public static BFacets make(String key, BObject value) { return make(NULL, key, value); }
  public static BFacets make(String key, boolean value) { return make(key, BBoolean.make(value)); }
  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }
  public static BFacets make(String key, String value) { return make(key, BString.make(value)); }

  /** Facets decoded from their string encoding. */
  public static BFacets make(String encoded)
  {
    try { return (BFacets)NULL.decodeFromString(encoded); }
    catch (IOException e) { throw new BajaRuntimeException(e.getMessage(), e); }
  }

  public static BFacets make(Map map)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    for (Object k : map.keySet()) m.put((String)k, (BObject)map.get(k));
    return m.isEmpty() ? NULL : new BFacets(m);
  }

  public static BFacets make(String[] keys, BObject[] values)
  {
    BFacets f = NULL;
    for (int i = 0; i < keys.length; i++) f = make(f, keys[i], values[i]);
    return f;
  }

  /** Merges two facets; b's values win. */
  public static BFacets make(BFacets a, BFacets b)
  {
    if (a == null) a = NULL;
    if (b == null || b.map.isEmpty()) return a;
    Map<String, BObject> m = new LinkedHashMap<>(a.map);
    m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets make(BFacets f, String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<>(f.map);
    m.put(key, value);
    return new BFacets(m);
  }

  public static BFacets makeRemove(BFacets f, String key)
  {
    Map<String, BObject> m = new LinkedHashMap<>(f.map);
    m.remove(key);
    return m.isEmpty() ? NULL : new BFacets(m);
  }

  public BObject get(String key) { return map.get(key); }
  public BObject get(String key, BObject def) { BObject v = map.get(key); return v == null ? def : v; }
  public BObject getFacet(String key) { return get(key); }
  public boolean getb(String key, boolean def) { BObject v = map.get(key); return v instanceof BBoolean ? ((BBoolean)v).getBoolean() : def; }
  public int geti(String key, int def) { BObject v = map.get(key); return v instanceof BNumber ? ((BNumber)v).getInt() : def; }
  public String[] list() { return map.keySet().toArray(new String[0]); }
  public boolean isNull() { return map.isEmpty(); }

  public String encodeToString() throws IOException
  {
    StringBuilder s = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (s.length() > 0) s.append('|');
      BSimple v = (BSimple)e.getValue();
      // This writes the full type spec before each value (baja:Double:1.0), unlike Niagara, which
      // writes short type codes such as d: and i:.
      s.append(e.getKey()).append('=').append(v.getType().getTypeSpec()).append(':')
       .append(v.encodeToString().replace("\\", "\\\\").replace("|", "\\|"));
    }
    return s.toString();
  }

  public BObject decodeFromString(String s) throws IOException
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    StringBuilder item = new StringBuilder();
    for (int i = 0; i <= s.length(); i++)
    {
      char c = i < s.length() ? s.charAt(i) : '|';
      if (c == '\\' && i + 1 < s.length()) { item.append(s.charAt(++i)); continue; }
      if (c != '|') { item.append(c); continue; }
      String it = item.toString();
      item.setLength(0);
      if (it.isEmpty()) continue;
      int eq = it.indexOf('=');
      // Only the module:Type:value form is read. A Niagara-style item such as precision=i:1 has no
      // second colon, so it throws here.
      int c1 = it.indexOf(':', eq);
      int c2 = it.indexOf(':', c1 + 1);
      if (eq < 0 || c1 < 0 || c2 < 0) throw new IOException("Invalid facets: " + s);
      BSimple type = (BSimple)BTypeSpec.make(it.substring(eq + 1, c2)).getResolvedType().getInstance();
      m.put(it.substring(0, eq), type.decodeFromString(it.substring(c2 + 1)));
    }
    return m.isEmpty() ? NULL : new BFacets(m);
  }

  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }
  public int hashCode() { return map.hashCode(); }
  public String toString(Context cx)
  {
    try { return encodeToString(); }
    catch (IOException e) { return map.toString(); }
  }

  public javax.baja.user.BUser getUser() { return null; }
  public BFacets getFacets() { return this; }

  private BFacets(Map<String, BObject> map) { this.map = map; }
  private final Map<String, BObject> map;

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacets.class);
}
