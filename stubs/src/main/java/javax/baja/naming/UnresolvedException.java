// Stand-in for Niagara's javax.baja.naming.UnresolvedException, written from the seriesTransform module's calls.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class UnresolvedException
  extends BajaRuntimeException
{
  public UnresolvedException(String msg) { super(msg); }
  public UnresolvedException(String msg, Throwable cause) { super(msg, cause); }
}
