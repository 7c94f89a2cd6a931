// Stand-in for Niagara's javax.baja.sys.BInterface, written from the seriesTransform module's calls.
package javax.baja.sys;

public interface BInterface
{
  Type getType();
}
