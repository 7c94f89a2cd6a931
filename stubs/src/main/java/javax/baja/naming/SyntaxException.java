// Stand-in for Niagara's javax.baja.naming.SyntaxException, written from the seriesTransform module's calls.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class SyntaxException
  extends BajaRuntimeException
{
  public SyntaxException(String msg) { super(msg); }
  public SyntaxException(String msg, Throwable cause) { super(msg, cause); }
}
