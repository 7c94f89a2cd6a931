// Stand-in for Niagara's javax.baja.ui.options.BMruButton, written from the seriesTransform module's calls.
// A button offering the recent entries saved under its key; its controller shows and picks them.
package javax.baja.ui.options;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BAbstractButton;

public class BMruButton
  extends BAbstractButton
{
  public BMruButton(String key) { options = OPTIONS.computeIfAbsent(key, k -> new MruOptions()); }

  public MruOptions getMruOptions() { return options; }
  /**
   * Only stored here. Niagara's button calls its controller to show and pick entries.
   */
  public void setMruController(MruController controller) { this.controller = controller; }

  public abstract static class MruController
  {
    public abstract String toDisplayString(String entry);
    public abstract void select(String entry);
  }

  private final MruOptions options;
  private MruController controller;
  private static final Map<String, MruOptions> OPTIONS = new ConcurrentHashMap<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMruButton.class);
}
