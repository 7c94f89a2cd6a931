// Stand-in for Niagara's javax.baja.nav.BINavNode, written from the seriesTransform module's calls.
// A node of the navigation tree, known by its ORD.
package javax.baja.nav;

import javax.baja.naming.BOrd;
import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BINavNode
  extends BInterface
{
  BOrd getNavOrd();

  Type TYPE = Sys.loadType(BINavNode.class);
}
