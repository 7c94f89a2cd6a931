// Stand-in for Niagara's javax.baja.naming.BasicQuery, written from the seriesTransform module's calls.
package javax.baja.naming;

/**
 * Holds a scheme id and body; normalize does nothing here.
 */
public class BasicQuery
  implements OrdQuery
{
  public BasicQuery(String scheme, String body)
  {
    this.scheme = scheme;
    this.body = body;
  }

  public String getScheme() { return scheme; }
  public String getBody() { return body; }
  public boolean isHost() { return scheme.equals("local"); }
  public boolean isSession() { return scheme.equals("station"); }
  public void normalize(OrdQueryList list, int index) {}
  public String toString() { return scheme + ":" + body; }

  private final String scheme;
  private final String body;
}
