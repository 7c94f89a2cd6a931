// Stand-in for Niagara's javax.baja.sys.BasicContext, written from the seriesTransform module's calls.
package javax.baja.sys;

import javax.baja.user.BUser;

public class BasicContext
  implements Context
{
  public BasicContext() { this(null, BFacets.NULL); }

  public BasicContext(BFacets facets) { this(null, facets); }

  public BasicContext(BUser user, BFacets facets)
  {
    this.user = user;
    this.facets = facets == null ? BFacets.NULL : facets;
  }

  public BUser getUser() { return user; }

  public BFacets getFacets() { return facets; }

  private final BUser user;
  private final BFacets facets;
}
