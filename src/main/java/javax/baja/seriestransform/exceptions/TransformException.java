/*
 * Base exception of the series transform package, extending BajaException; SchemaException and
 * SourceException derive from it, so one catch covers both.
 */
package javax.baja.seriestransform.exceptions;

import javax.baja.sys.BajaException;

public class TransformException
    extends BajaException
{
    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransformException(Throwable cause) {
        super(cause);
    }

    public TransformException(String msg) {
        super(msg);
    }

    public TransformException()
        {
        }

    private static final long serialVersionUID = 3676557094827576623L;
}
