// Stand-in for Niagara's javax.baja.workbench.CannotSaveException, written from the seriesTransform module's calls.
// Thrown by an editor whose contents cannot be saved.
package javax.baja.workbench;

public class CannotSaveException
  extends Exception
{
  public CannotSaveException() {}
}
