// Stand-in for Niagara's com.tridium.workbench.util.PropertyManager, written from the seriesTransform module's calls.
// The store a make-widget pickles its settings into (only passed to pickle/unpickle).
package com.tridium.workbench.util;

public class PropertyManager
{
}
