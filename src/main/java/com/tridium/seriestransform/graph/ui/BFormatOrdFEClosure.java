/*
 * Holds a final reference to the BFormatOrdFE given at construction.
 */
package com.tridium.seriestransform.graph.ui;

final class BFormatOrdFEClosure
{
  BFormatOrdFEClosure( BFormatOrdFE parent)
  {
    this.parent = parent;
  }

  private final BFormatOrdFE parent;
}
