// Stand-in for Niagara's com.tridium.ui.Binder, written from the seriesTransform module's calls.
// Binds the bindings of a widget tree for its owner widget.
package com.tridium.ui;

import javax.baja.ui.BWidget;

public class Binder
{
  public Binder(BWidget owner) { this.owner = owner; }

  public BWidget getOwner() { return owner; }

  private final BWidget owner;
}
