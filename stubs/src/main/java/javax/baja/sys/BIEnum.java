// Stand-in for Niagara's javax.baja.sys.BIEnum, written from the seriesTransform module's calls.
package javax.baja.sys;

public interface BIEnum
  extends BInterface
{
  Type TYPE = Sys.loadType(BIEnum.class);
}
