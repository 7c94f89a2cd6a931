// Stand-in for Niagara's javax.baja.sys.BSingleton, written from the seriesTransform module's calls.
// Type.getInstance() of a singleton type is the class's static INSTANCE.
package javax.baja.sys;

public abstract class BSingleton
  extends BValue
{
  public static final Type TYPE = Sys.loadType(BSingleton.class);
}
