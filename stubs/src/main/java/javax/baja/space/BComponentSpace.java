// Stand-in for Niagara's javax.baja.space.BComponentSpace, written from the seriesTransform module's calls.
// Holds a tree of components under its root; fw(109, c, "reflect:m", arg, cx) calls c.m(arg, cx).
package javax.baja.space;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.baja.naming.BISession;
import javax.baja.naming.BLocalHost;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BComponentSpace
  extends BObject
{
  /** A space of the local station whose root answers to the given ORD. */
  public BComponentSpace(BComponent root, String ord) { this(root, BLocalHost.INSTANCE, ord); }

  public BComponentSpace(BComponent root, BISession session, String ord)
  {
    this.session = session;
    this.ord = BOrd.make(ord);
    root.mountAsRoot(this);
  }

  public BISession getSession() { return session; }
  public BOrd getOrdInSession() { return ord; }
  /**
   * This returns the ORD in session unchanged, unlike Niagara, which prefixes it with the
   * session's absolute ORD.
   */
  public BOrd getAbsoluteOrd() { return ord; }
  public boolean isSpaceReadonly() { return false; }

  public Object fw(int x, Object a, Object b, Object c, Object d)
  {
    if (x == 109 && b instanceof String && ((String)b).startsWith("reflect:"))
    {
      String name = ((String)b).substring("reflect:".length());
      try
      {
        Method m = a.getClass().getMethod(name, Object.class, Context.class);
        return m.invoke(a, c, d);
      }
      catch (InvocationTargetException e)
      {
        if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
        throw new BajaRuntimeException(e.getCause());
      }
      catch (ReflectiveOperationException e) { throw new BajaRuntimeException(e); }
    }
    return null;
  }

  private final BISession session;
  private final BOrd ord;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentSpace.class);
}
