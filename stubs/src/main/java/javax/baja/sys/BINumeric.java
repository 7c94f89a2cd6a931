// Stand-in for Niagara's javax.baja.sys.BINumeric, written from the seriesTransform module's calls.
package javax.baja.sys;

public interface BINumeric
  extends BInterface
{
  double getNumeric();

  Type TYPE = Sys.loadType(BINumeric.class);
}
