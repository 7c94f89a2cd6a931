package javax.baja.seriestransform.exceptions;

/**
 * ConfigException is thrown when a graph node is not configured correctly;
 * its message is the node's fault cause.
 */
public class ConfigException
    extends TransformException
{
    public ConfigException(String msg)
    {
        super(msg);
    }
}
