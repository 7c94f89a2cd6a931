// Stand-in for Niagara's javax.baja.sys.Slot, written from the seriesTransform module's calls.
// A frozen slot is named after the static field that holds it, found on first use.
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets, Class<?> declaringClass)
  {
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
    this.declaringClass = declaringClass;
  }

  public String getName()
  {
    if (name == null && declaringClass != null) BComplex.frozenSlots(declaringClass);
    return name;
  }

  public BFacets getFacets() { return facets; }
  public int getDefaultFlags() { return flags; }
  public String getDefaultDisplayName(Context cx) { return getName(); }
  public boolean isFrozen() { return declaringClass != null; }
  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public boolean isTopic() { return false; }
  public Property asProperty() { return (Property)this; }
  public String toString() { return getName(); }

  String name;
  int flags;
  BFacets facets;
  final Class<?> declaringClass;
}
