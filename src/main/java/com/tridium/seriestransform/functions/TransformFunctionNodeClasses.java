package com.tridium.seriestransform.functions;

final class TransformFunctionNodeClasses
{

    static Class loadClass(String s, boolean flag)
    {
        try
        {
            Class c = Class.forName(s);
            if(!flag)
                c = c.getComponentType();
            return c;
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static Class nodeArrayClass = null;

}
