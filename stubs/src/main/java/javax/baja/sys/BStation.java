// Stand-in for Niagara's javax.baja.sys.BStation, written from the seriesTransform module's calls.
// The root of the station's component space (started through Sys.startStation).
package javax.baja.sys;

public class BStation
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}
