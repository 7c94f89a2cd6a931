// Stand-in for Niagara's com.tridium.ui.UiEnv, written from the seriesTransform module's calls.
// The windowing environment; there are no window decorations here.
package com.tridium.ui;

import javax.baja.gx.Insets;
import javax.baja.ui.BWidget;

public class UiEnv
{
  public static UiEnv get() { return INSTANCE; }

  public Insets getWindowInsets(BWidget shell) { return new Insets(0, 0, 0, 0); }

  private static final UiEnv INSTANCE = new UiEnv();
}
