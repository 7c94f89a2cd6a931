// Stand-in for Niagara's javax.baja.registry.ModuleInfo, written from the seriesTransform module's calls.
package javax.baja.registry;

import java.util.ArrayList;
import java.util.List;

public final class ModuleInfo
{
  ModuleInfo(String name) { this.name = name; }

  public String getModuleName() { return name; }
  public TypeInfo[] getTypes() { return types.toArray(new TypeInfo[0]); }

  private final String name;
  final List<TypeInfo> types = new ArrayList<>();
}
