/*
 * Keeps a fixed reference to one BScaleFactorConfiguration, set once at construction.
 */
package com.tridium.seriestransform.scale;

final class BScaleFactorConfigurationClosure
{
    final BScaleFactorConfiguration outer;

    BScaleFactorConfigurationClosure(BScaleFactorConfiguration outer)
    {
        this.outer = outer;
    }
}
