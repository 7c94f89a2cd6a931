// Stand-in for Niagara's javax.baja.registry.TypeInfo, written from the seriesTransform module's calls.
// One canonical TypeInfo per type name, kept by the Registry.
package javax.baja.registry;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

public final class TypeInfo
{
  TypeInfo(String module, String name, String className)
  {
    this.module = module;
    this.name = name;
    this.className = className;
  }

  public String getModuleName() { return module; }
  public String getTypeName() { return name; }
  public BTypeSpec getTypeSpec() { return BTypeSpec.make(module, name); }

  /** The class of this type, loaded without initializing it; null for a type this VM does not have. */
  public Class<?> getTypeClass()
  {
    if (cls == null && className != null)
    {
      try { cls = Class.forName(className, false, TypeInfo.class.getClassLoader()); }
      catch (ClassNotFoundException e) { return null; }
    }
    return cls;
  }

  public Type getType() { return getTypeClass() == null ? null : Sys.loadType(getTypeClass()); }

  public boolean is(Type t) { return t != null && is(t.getTypeInfo()); }

  public boolean is(TypeInfo t)
  {
    Class<?> mine = getTypeClass(), theirs = t.getTypeClass();
    return mine != null && theirs != null && theirs.isAssignableFrom(mine);
  }

  public String getDisplayName(javax.baja.sys.Context cx) { return name; }

  public boolean isInterface() { Class<?> c = getTypeClass(); return c != null && c.isInterface(); }

  public boolean isAbstract()
  {
    Class<?> c = getTypeClass();
    return c == null || c.isInterface() || java.lang.reflect.Modifier.isAbstract(c.getModifiers());
  }

  public String toString() { return module + ":" + name; }

  private final String module;
  private final String name;
  private final String className;
  private Class<?> cls;
}
