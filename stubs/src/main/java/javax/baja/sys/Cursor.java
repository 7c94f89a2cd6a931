// Stand-in for Niagara's javax.baja.sys.Cursor, written from the seriesTransform module's calls.
package javax.baja.sys;

public interface Cursor
{
  boolean next();

  BObject get();
}
