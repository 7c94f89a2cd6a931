/*
 * Declares the interface for transform function nodes and builds its Baja Type once, resolving the
 * interface class by name through TransformFunctionNodeClasses.
 */
package com.tridium.seriestransform.functions;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BITransformFunctionNode
    extends BInterface
{

    public abstract Type getType();

    public abstract boolean allowNonCumulative();

    public static final Type TYPE = loadType();

    static Type loadType()
    {
        Class nodeClass = TransformFunctionNodeClasses.nodeArrayClass;
        // The first call resolves the named array class and, with false, keeps its component type
        // (this interface) in the shared static; later calls reuse the cached class.
        if(nodeClass == null)
        {
            nodeClass = TransformFunctionNodeClasses.loadClass("[Lcom.tridium.seriestransform.functions.BITransformFunctionNode;", false);
            TransformFunctionNodeClasses.nodeArrayClass = nodeClass;
        }
        return Sys.loadType(nodeClass);
    }

}
