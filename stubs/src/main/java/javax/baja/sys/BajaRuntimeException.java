// Stand-in for Niagara's javax.baja.sys.BajaRuntimeException, written from the seriesTransform module's calls.
package javax.baja.sys;

public class BajaRuntimeException
  extends RuntimeException
{
  public BajaRuntimeException() {}
  public BajaRuntimeException(String msg) { super(msg); }
  public BajaRuntimeException(Throwable cause) { super(cause); }
  public BajaRuntimeException(String msg, Throwable cause) { super(msg, cause); }
}
