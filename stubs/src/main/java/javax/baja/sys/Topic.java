// Stand-in for Niagara's javax.baja.sys.Topic, written from the seriesTransform module's calls.
package javax.baja.sys;

public class Topic
  extends Slot
{
  Topic(int flags, BFacets facets, Class<?> declaringClass)
  {
    super(flags, facets, declaringClass);
  }

  public boolean isTopic() { return true; }
}
