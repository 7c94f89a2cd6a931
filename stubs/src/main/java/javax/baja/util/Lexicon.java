// Stand-in for Niagara's javax.baja.util.Lexicon, written from the seriesTransform module's calls.
// Reads the module's lexicon resource "<module>.lexicon" (key=text lines); a missing key gives the key.
package javax.baja.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.Sys;

public final class Lexicon
{
  public static Lexicon make(Class cls) { return make(Sys.getRegistry().getModuleName(cls)); }

  public static Lexicon make(String module) { return CACHE.computeIfAbsent(module, Lexicon::new); }

  private Lexicon(String module)
  {
    this.module = module;
    try (InputStream in = Lexicon.class.getClassLoader().getResourceAsStream(module + ".lexicon"))
    {
      if (in != null) props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    catch (IOException e) { throw new IllegalStateException(e); }
  }

  public String getModuleName() { return module; }

  public String get(String key) { return props.getProperty(key); }

  public String getText(String key) { return props.getProperty(key, key); }

  /** The text with {0}, {1}, ... replaced by the arguments. */
  public String getText(String key, Object[] args)
  {
    String text = getText(key);
    if (args != null)
      for (int i = 0; i < args.length; i++) text = text.replace("{" + i + "}", String.valueOf(args[i]));
    return text;
  }

  private static final Map<String, Lexicon> CACHE = new ConcurrentHashMap<>();
  private final String module;
  private final Properties props = new Properties();
}
