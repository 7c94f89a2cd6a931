// Stand-in for Niagara's javax.baja.sys.Property, written from the seriesTransform module's calls.
package javax.baja.sys;

public class Property
  extends Slot
{
  Property(String name, int flags, BValue defaultValue, BFacets facets, Class<?> declaringClass)
  {
    super(flags, facets, declaringClass);
    this.name = name;
    this.defaultValue = defaultValue;
  }

  public BValue getDefaultValue() { return defaultValue; }

  /** The default value's type; for a dynamic property, the type of its value. */
  public Type getType() { return defaultValue == null ? BValue.TYPE : defaultValue.getType(); }

  public boolean isProperty() { return true; }

  BValue defaultValue;
}
