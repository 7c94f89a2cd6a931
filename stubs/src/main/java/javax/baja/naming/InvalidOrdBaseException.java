// Stand-in for Niagara's javax.baja.naming.InvalidOrdBaseException, written from the seriesTransform module's calls.
package javax.baja.naming;

import javax.baja.sys.BajaRuntimeException;

public class InvalidOrdBaseException
  extends BajaRuntimeException
{
  public InvalidOrdBaseException(String msg) { super(msg); }
  public InvalidOrdBaseException(String msg, Throwable cause) { super(msg, cause); }
}
