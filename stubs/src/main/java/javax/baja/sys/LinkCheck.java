// Stand-in for Niagara's javax.baja.sys.LinkCheck, written from the seriesTransform module's calls.
package javax.baja.sys;

public final class LinkCheck
{
  public static LinkCheck makeValid() { return VALID; }

  public static LinkCheck makeInvalid(String reason) { return new LinkCheck(reason); }

  public boolean isValid() { return reason == null; }

  public String getInvalidReason() { return reason; }

  private LinkCheck(String reason) { this.reason = reason; }

  private static final LinkCheck VALID = new LinkCheck(null);
  private final String reason;
}
