// Stand-in for Niagara's javax.baja.sys.BVector, written from the seriesTransform module's calls.
// A struct that holds an ordered list of dynamic properties.
package javax.baja.sys;

public class BVector
  extends BStruct
{
  public BVector() {}

  public Property add(String name, BValue value)
  {
    if (name == null) for (int i = 0; getSlot(name = "e" + i) != null; i++);
    Property p = new Property(name, 0, value, BFacets.NULL, null);
    Entry e = new Entry(p);
    e.value = adopt(value, p);
    put(e);
    return p;
  }

  public void remove(String name)
  {
    Entry e = take(name);
    if (e != null && e.value instanceof BComplex) ((BComplex)e.value).orphan();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BVector.class);
}
