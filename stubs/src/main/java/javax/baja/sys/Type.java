// Stand-in for Niagara's javax.baja.sys.Type, written from the seriesTransform module's calls.
// One Type per class; its name comes from the registry (the module's type declarations).
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.baja.registry.TypeInfo;
import javax.baja.util.BTypeSpec;

public final class Type
{
  Type(Class<?> cls, TypeInfo info)
  {
    this.cls = cls;
    this.info = info;
  }

  public TypeInfo getTypeInfo() { return info; }
  public BTypeSpec getTypeSpec() { return info.getTypeSpec(); }
  public String getTypeName() { return info.getTypeName(); }
  public String getModuleName() { return info.getModuleName(); }
  public Class<?> getTypeClass() { return cls; }
  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()); }
  public boolean isInterface() { return cls.isInterface(); }
  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  /** A singleton's INSTANCE, a simple's DEFAULT, else a new instance. */
  public BObject getInstance()
  {
    for (String name : new String[] { "INSTANCE", "DEFAULT" })
    {
      try
      {
        Field f = cls.getField(name);
        if (Modifier.isStatic(f.getModifiers()) && cls.isAssignableFrom(f.getType())) return (BObject)f.get(null);
      }
      catch (NoSuchFieldException e) { }
      catch (IllegalAccessException e) { throw new BajaRuntimeException(e); }
    }
    return (BObject)newInstance(cls);
  }

  static Object newInstance(Class<?> cls)
  {
    try
    {
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return c.newInstance();
    }
    catch (ReflectiveOperationException e) { throw new BajaRuntimeException("Cannot instantiate " + cls.getName(), e); }
  }

  public String toString() { return info.toString(); }

  private final Class<?> cls;
  private final TypeInfo info;
}
