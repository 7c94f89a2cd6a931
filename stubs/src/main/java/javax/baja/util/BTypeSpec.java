// Stand-in for Niagara's javax.baja.util.BTypeSpec, written from the seriesTransform module's calls.
// "module:TypeName", resolved through the registry.
package javax.baja.util;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec
  extends BSimple
{
  public static BTypeSpec make(String spec) { return spec == null || spec.isEmpty() ? NULL : new BTypeSpec(spec.trim()); }
  public static BTypeSpec make(String module, String name) { return new BTypeSpec(module + ":" + name); }
  public static BTypeSpec make(Type type) { return type.getTypeSpec(); }

  public boolean isNull() { return spec.isEmpty(); }
  public String getModuleName() { int c = spec.indexOf(':'); return c < 0 ? "" : spec.substring(0, c); }
  public String getTypeName() { return spec.substring(spec.indexOf(':') + 1); }

  public TypeInfo getTypeInfo()
  {
    TypeInfo info = Sys.getRegistry().getType(spec);
    if (info == null) throw new BajaRuntimeException("Unknown type: " + spec);
    return info;
  }

  public Type getResolvedType() { return getTypeInfo().getType(); }
  public BObject getInstance() { return getResolvedType().getInstance(); }

  public String encodeToString() { return spec; }
  public BObject decodeFromString(String s) { return make(s); }
  public String toString(Context cx) { return spec; }
  public boolean equals(Object o) { return o instanceof BTypeSpec && ((BTypeSpec)o).spec.equals(spec); }
  public int hashCode() { return spec.hashCode(); }

  private BTypeSpec(String spec) { this.spec = spec; }
  private final String spec;

  public static final BTypeSpec NULL = new BTypeSpec("");
  public static final BTypeSpec DEFAULT = NULL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTypeSpec.class);
}
