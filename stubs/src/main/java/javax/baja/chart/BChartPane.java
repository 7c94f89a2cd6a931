// Stand-in for Niagara's javax.baja.chart.BChartPane, written from the seriesTransform module's calls.
// A pane holding charts as its children, under a header that keeps the title. Nothing is drawn.
package javax.baja.chart;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BPane;

public class BChartPane
  extends BPane
{
  public Header getHeader() { return header; }

  /** The pane's header: its title. */
  public static class Header
  {
    public void setTitle(String title) { this.title = title; }
    /** Test-only: what a drawn header would show. */
    public String getTitle() { return title; }

    private String title = "";
  }

  private final Header header = new Header();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BChartPane.class);
}
