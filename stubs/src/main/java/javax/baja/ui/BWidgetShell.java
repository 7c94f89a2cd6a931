// Stand-in for Niagara's javax.baja.ui.BWidgetShell, written from the seriesTransform module's calls.
// A shell (window) keeps its screen bounds as plain numbers; nothing is shown.
package javax.baja.ui;

import javax.baja.gx.IRectGeom;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidgetShell
  extends BWidget
{
  public IRectGeom getScreenBounds()
  {
    double x = bounds[0], y = bounds[1];
    return new IRectGeom()
    {
      public double x() { return x; }
      public double y() { return y; }
    };
  }

  public void setScreenBounds(double x, double y, double w, double h) { bounds = new double[] { x, y, w, h }; }

  private double[] bounds = new double[4];

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidgetShell.class);
}
