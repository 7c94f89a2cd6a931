// Stand-in for Niagara's javax.baja.naming.OrdQuery, written from the seriesTransform module's calls.
package javax.baja.naming;

public interface OrdQuery
{
  String getScheme();
  String getBody();
  boolean isHost();
  boolean isSession();
  void normalize(OrdQueryList list, int index);
}
