// Stand-in for Niagara's com.tridium.px.editor.make.WidgetCopier, written from the seriesTransform module's calls.
// Handed by the Px editor to a config's makePxWidgets; the module only passes it on.
package com.tridium.px.editor.make;

public class WidgetCopier
{
}
