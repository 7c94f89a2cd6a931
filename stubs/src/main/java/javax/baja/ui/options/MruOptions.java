// Stand-in for Niagara's javax.baja.ui.options.MruOptions, written from the seriesTransform module's calls.
// The most-recently-used entries of one MRU button, most recent first, kept in memory.
package javax.baja.ui.options;

import java.util.ArrayList;
import java.util.List;

public class MruOptions
{
  public void save(String entry)
  {
    entries.remove(entry);
    entries.add(0, entry);
  }

  private final List<String> entries = new ArrayList<>();
}
