// Stand-in for Niagara's javax.baja.sys.BIBoolean, written from the seriesTransform module's calls.
package javax.baja.sys;

public interface BIBoolean
  extends BInterface
{
  Type TYPE = Sys.loadType(BIBoolean.class);
}
