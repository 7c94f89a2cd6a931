package javax.baja.seriestransform.graph;

import javax.baja.naming.SlotPath;
import javax.baja.sys.BValue;

/**
 * QueryParams holds the arguments of a transform query, keyed by the
 * absolute slot path of the node property each one overrides.
 */
public interface QueryParams
{
    public SlotPath[] getSlotPaths();

    public BValue get(SlotPath sp);
}
