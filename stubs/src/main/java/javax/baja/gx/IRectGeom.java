// Stand-in for Niagara's javax.baja.gx.IRectGeom, written from the seriesTransform module's calls.
package javax.baja.gx;

public interface IRectGeom
{
  double x();
  double y();
}
