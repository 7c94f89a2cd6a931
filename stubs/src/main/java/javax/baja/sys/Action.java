// Stand-in for Niagara's javax.baja.sys.Action, written from the seriesTransform module's calls.
package javax.baja.sys;

public class Action
  extends Slot
{
  Action(int flags, BValue parameterDefault, BFacets facets, Class<?> declaringClass)
  {
    super(flags, facets, declaringClass);
    this.parameterDefault = parameterDefault;
  }

  public BValue getParameterDefault() { return parameterDefault; }

  public boolean isAction() { return true; }

  private final BValue parameterDefault;
}
