// Stand-in for Niagara's javax.baja.ui.Command, written from the seriesTransform module's calls.
// invoke() runs doInvoke() while the command is enabled; a checked failure comes back as a
// BajaRuntimeException (no error dialog is shown here).
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.BajaRuntimeException;

public class Command
{
  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public BWidget getOwner() { return owner; }
  public BWidgetShell getShell() { return owner == null ? null : owner.getShell(); }
  public String getLabel() { return label; }
  public BImage getIcon() { return null; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public CommandArtifact invoke()
  {
    if (!enabled) return null;
    try { return doInvoke(); }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new BajaRuntimeException(e); }
  }

  public CommandArtifact doInvoke() throws Exception { return null; }

  private final BWidget owner;
  private final String label;
  private boolean enabled = true;
}
