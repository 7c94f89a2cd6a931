// Stand-in for Niagara's javax.baja.sys.BStruct, written from the seriesTransform module's calls.
package javax.baja.sys;

public class BStruct
  extends BComplex
{
  public static final Type TYPE = Sys.loadType(BStruct.class);
}
