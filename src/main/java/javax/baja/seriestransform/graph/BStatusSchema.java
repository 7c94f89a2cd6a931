package javax.baja.seriestransform.graph;

import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BStatusSchema is the value of the schema pins that link graph nodes:
 * a status, and a text that is "schema" when ok or the error otherwise.
 */
public final class BStatusSchema
    extends BStruct
    implements BIStatus
{
    public static final Property status = newProperty(0, BStatus.ok, null);
    public static final Property value = newProperty(0, "schema", null);

    public BStatus getStatus() { return (BStatus)get(status); }
    public void setStatus(BStatus v) { set(status, v, null); }

    public String getValue() { return getString(value); }
    public void setValue(String v) { setString(value, v, null); }

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BStatusSchema.class);
}
