/*
 * Holds a fixed reference to a BDescriptorsFE instance.
 */
package com.tridium.seriestransform.binding;

final class OuterRef
{
  final BDescriptorsFE outer;
    
  OuterRef(BDescriptorsFE outer)
  {
    this.outer = outer;
  }        
}
