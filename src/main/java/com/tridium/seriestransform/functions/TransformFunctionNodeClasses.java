/*
 * Resolves a class by name and returns its component type unless arrayClass is true; it also holds
 * the cached class for BITransformFunctionNode.
 */
package com.tridium.seriestransform.functions;

final class TransformFunctionNodeClasses
{

    static Class loadClass(String className, boolean arrayClass)
    {
        try
        {
            Class c = Class.forName(className);
            if(!arrayClass)
                c = c.getComponentType();
            return c;
        }
        catch(ClassNotFoundException e)
        {
            // A missing class surfaces as NoClassDefFoundError, an unchecked Error, so static type
            // loading needs no checked-exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class nodeArrayClass = null;

}
