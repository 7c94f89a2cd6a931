// Stand-in for Niagara's javax.baja.user.BUser, written from the seriesTransform module's calls.
// A user with one set of permissions on every protected object.
package javax.baja.user;

import javax.baja.security.BIProtected;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUser
  extends BComponent
{
  public BUser() { this(BPermissions.all); }

  public BUser(BPermissions permissions) { this.permissions = permissions; }

  public BPermissions getPermissionsFor(BIProtected target) { return permissions; }

  private final BPermissions permissions;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUser.class);
}
