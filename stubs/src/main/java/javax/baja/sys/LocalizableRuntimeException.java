// Stand-in for Niagara's javax.baja.sys.LocalizableRuntimeException, written from the seriesTransform module's calls.
// Its message is the text of the key in the named module's lexicon.
package javax.baja.sys;

import javax.baja.util.Lexicon;

public class LocalizableRuntimeException
  extends BajaRuntimeException
{
  public LocalizableRuntimeException(String module, String key) { this(module, key, null); }

  public LocalizableRuntimeException(String module, String key, Object[] args)
  {
    super(Lexicon.make(module).getText(key, args));
  }
}
