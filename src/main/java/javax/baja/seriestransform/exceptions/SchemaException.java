/*
 * Exception for schema problems during a series transform; its constructors pass any message and
 * cause unchanged to TransformException.
 */
package javax.baja.seriestransform.exceptions;

public class SchemaException
    extends TransformException
{

    public SchemaException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public SchemaException(Throwable cause)
    {
        super(cause);
    }

    public SchemaException(String msg)
    {
        super(msg);
    }

    public SchemaException()
    {
    }
    private static final long serialVersionUID = 8997510791721730306L;
}
