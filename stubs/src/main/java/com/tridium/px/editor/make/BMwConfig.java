// Stand-in for Niagara's com.tridium.px.editor.make.BMwConfig, written from the seriesTransform module's calls.
// One choice of the Make Widget dialog: its command (enabled, selected; one selected at a time in a
// dialog), its content pane, load() when the dialog opens and makePxWidgets for the chosen one.
package com.tridium.px.editor.make;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.util.BTypeSpec;

public abstract class BMwConfig
  extends BWidget
{
  public Cmd getCommand() { return command; }

  public void setMakeWidget(BMakeWidget mw) { this.mw = mw; }
  public void setContent(BWidget content) { this.content = content; }
  /** What the Make Widget dialog shows for this config. */
  public BWidget getContent() { return content; }

  public void load() {}

  public BWidget[] makePxWidgets(WidgetCopier copier) { return new BWidget[0]; }

  /** The type of the config this one replaces in the dialog; NULL for none. */
  public BTypeSpec getSuperceedingType() { return BTypeSpec.NULL; }

  /** The config's choice in the dialog: selecting one deselects the others of its dialog. */
  public static class Cmd
    extends Command
  {
    public Cmd(BMwConfig config)
    {
      super(config, config.getClass().getSimpleName());
      this.config = config;
    }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected)
    {
      this.selected = selected;
      if (!selected || config.mw == null) return;
      for (Object c : config.mw.getChildren(BMwConfig.class))
        if (c != config) ((BMwConfig)c).command.selected = false;
    }

    private final BMwConfig config;
    private boolean selected;
  }

  protected BMakeWidget mw;
  protected Cmd command = new Cmd(this);
  protected BWidget content = new BWidget();

  public static final Type TYPE = Sys.loadType(BMwConfig.class);
}
