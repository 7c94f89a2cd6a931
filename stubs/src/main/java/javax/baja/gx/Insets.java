// Stand-in for Niagara's javax.baja.gx.Insets, written from the seriesTransform module's calls.
package javax.baja.gx;

public class Insets
{
  public Insets(double top, double right, double bottom, double left)
  {
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.left = left;
  }

  public final double top, right, bottom, left;
}
