/*
 * Keeps a fixed reference to one BScaleFactorsFE, set at construction.
 */
package com.tridium.seriestransform.scale;

final class BScaleFactorsFEClosure 
{
  BScaleFactorsFEClosure(BScaleFactorsFE outer) { this.outer = outer; }
  final BScaleFactorsFE outer;
}
