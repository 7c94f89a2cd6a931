// Stand-in for Niagara's javax.baja.sys.Action, written from the seriesTransform module's calls.
package javax.baja.sys;

public class Action
  extends Slot
{
  Action(int flags, BFacets facets, Class<?> declaringClass) { super(flags, facets, declaringClass); }

  public boolean isAction() { return true; }
}
