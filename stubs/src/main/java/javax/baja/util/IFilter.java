// Stand-in for Niagara's javax.baja.util.IFilter, written from the seriesTransform module's calls.
package javax.baja.util;

public interface IFilter
{
  boolean accept(Object o);
}
