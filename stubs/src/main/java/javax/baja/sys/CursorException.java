// Stand-in for Niagara's javax.baja.sys.CursorException, written from the seriesTransform module's calls.
package javax.baja.sys;

public class CursorException
  extends BajaRuntimeException
{
  public CursorException(String msg) { super(msg); }
  public CursorException(String msg, Throwable cause) { super(msg, cause); }
}
