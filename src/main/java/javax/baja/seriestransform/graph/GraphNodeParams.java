package javax.baja.seriestransform.graph;

import javax.baja.sys.BValue;

/**
 * GraphNodeParams holds the query arguments addressed to one graph node,
 * keyed by the name of the node property each one overrides.
 */
public interface GraphNodeParams
{
    /**
     * Get the argument for the named property, or the given default if there is none.
     */
    public BValue get(String name, BValue defaultValue);
}
