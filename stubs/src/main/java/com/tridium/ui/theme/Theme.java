// Stand-in for Niagara's com.tridium.ui.theme.Theme, written from the seriesTransform module's calls.
// One plain theme serves every part (pane, widget, label, table): fixed fonts and brushes.
package com.tridium.ui.theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;

public class Theme
{
  public static Theme pane() { return INSTANCE; }
  public static Theme widget() { return INSTANCE; }
  public static Theme label() { return INSTANCE; }
  public static Theme table() { return INSTANCE; }

  public BBrush getControlBackground() { return BColor.white.toBrush(); }
  public BBrush getWindowBackground() { return BColor.white.toBrush(); }
  public BBrush getTextBrush() { return BColor.black.toBrush(); }
  public BFont getBoldText() { return BFont.DEFAULT; }
  public BFont getCellFont() { return BFont.DEFAULT; }

  private static final Theme INSTANCE = new Theme();
}
