/*
 * Exception for source problems during a series transform; each constructor that takes a message
 * or cause passes it unchanged to TransformException.
 */
package javax.baja.seriestransform.exceptions;

public class SourceException
    extends TransformException
{
    public SourceException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SourceException(Throwable cause)
    {
        super(cause);
    }

    public SourceException(String msg)
    {
        super(msg);
    }

    public SourceException() {
    }
    private static final long serialVersionUID = -8357444442100334079L;
}
