// Stand-in for Niagara's javax.baja.security.BIProtected, written from the seriesTransform module's calls.
package javax.baja.security;

import javax.baja.sys.BInterface;
import javax.baja.sys.Context;

public interface BIProtected
  extends BInterface
{
  BPermissions getPermissions(Context cx);
}
