// Stand-in for Niagara's javax.baja.sys.Context, written from the seriesTransform module's calls.
package javax.baja.sys;

import javax.baja.user.BUser;

public interface Context
{
  BUser getUser();

  BFacets getFacets();

  default BObject getFacet(String name) { return getFacets().get(name); }

  /** The context of a component being decoded; compared by identity. */
  Context decoding = new BasicContext();
}
