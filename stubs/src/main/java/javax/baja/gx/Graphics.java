// Stand-in for Niagara's javax.baja.gx.Graphics, written from the seriesTransform module's calls.
// Nothing is drawn here; no implementation is provided.
package javax.baja.gx;

public interface Graphics
{
  void setBrush(BBrush brush);
  void setBrush(BColor color);
  void setFont(BFont font);
  void fillRect(double x, double y, double w, double h);
  void strokeLine(double x1, double y1, double x2, double y2);
  void drawString(String s, double x, double y);
}
