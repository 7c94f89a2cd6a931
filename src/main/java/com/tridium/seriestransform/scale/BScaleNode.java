package com.tridium.seriestransform.scale;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.ConfigException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.BStatusSchema;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;

/**
 * Graph node that passes each input table through a BScaleTable built from the configured
 * per-field scale factors. Its output schema is the first source's schema, and its transform
 * inputs are held at "schema".
 */
public class BScaleNode
    extends BGraphNode
{

    /////////////////////////////////////////////////////////////////////////
    // Properties
    /////////////////////////////////////////////////////////////////////////

    /**
     * Slot: scaleFactors. This property is the configuration for a Scale Node.
     */
    public static final Property scaleFactors = newProperty(0, new BScaleFactors(), null);

    /**
     * Get the <code>scaleFactors.</code> property. This property is the
     * configuration for a Scale Node.
     * 
     * @see #scaleFactors
     */
    public BScaleFactors getScaleFactors()
    {
        return (BScaleFactors)get(scaleFactors);
    }

    /**
     * Set the <code>scaleFactors</code> property. This property is the
     * configuration for a Scale Node.
     * 
     * @see #scaleFactors
     */
    public void setScaleFactors(BScaleFactors v)
    {
        set(scaleFactors, v, null);
    }

    /////////////////////////////////////////////////////////////////////////
    // Baja Type Boilerplate
    /////////////////////////////////////////////////////////////////////////

    public Type getType()
    {
        return TYPE;
    }
    
    public static final Type TYPE = Sys.loadType( BScaleNode.class );

    /////////////////////////////////////////////////////////////////////////
    // Resolve
    /////////////////////////////////////////////////////////////////////////

    protected BSeriesTransformTable[] doResolve( BSeriesTransformTable[] inputs, GraphNodeParams params, BOrd refBase ) 
        throws TransformException
    {
        // The factor map is built once per resolve and shared by every output table.
        Map scaleFactors = convertScaleFactorsToMap();
        List outputs = new LinkedList();

        for( int i = 0; i < inputs.length; i++ )
        {
            BSeriesTransformTable input = inputs[ i ];

            // One output per input, in the same order, all under this node's name and schema.
            outputs.add( new BScaleTable( getName(), doGetSchema(), input, scaleFactors ) );
        }

        return ( BSeriesTransformTable[] )outputs.toArray( new BSeriesTransformTable[ 0 ] );
    }

    protected Map convertScaleFactorsToMap()
    {
        // Hashtable rejects null keys, so every factor needs an input field name. If two factors
        // name the same field, the later child wins.
        Map map = new Hashtable();

        BComponent scaleFactors = getScaleFactors();
        Object[] children = scaleFactors.getChildren( BScaleFactor.class );
        for( int i = 0; i < children.length; i++ )
        {
            BScaleFactor factor = ( BScaleFactor )children[ i ];
            String inputFieldName = factor.getInputFieldName();
            double factorValue = factor.getFactor();

            map.put( inputFieldName, new Double( factorValue ) );
        }

        return map;
    }
    
    /////////////////////////////////////////////////////////////////////////
    // Schema
    /////////////////////////////////////////////////////////////////////////

    public BSeriesSchema getSchema()
    {
        // empty schema when there is no source node
        BSeriesSchema schema = new BSeriesSchema();

        // get the schema from the source node
        BGraphNode[] sources = getSources();
        // Only the first source's schema is used, even though getScaleInputFields merges the
        // fields of all sources.
        if( sources.length > 0 )
        {
            // use the schema of the first source node
            BGraphNode input = sources[ 0 ];
            input.lease();

            return input.doGetSchema();
        }
        
        return schema;
    }    

    public void doCheckSchema()
        throws ConfigException
    {
        // get the parent for this node and compile the schema
        BGraphNode[] parents = getSources();
        
        BScaleFactors scaleFactors = getScaleFactors();
        Object[] children = scaleFactors.getChildren( BScaleFactor.class );

        // With no source, any configured factor is an error because no field can match it.
        if( parents.length == 0 )
        {
            if( children.length > 0 )
            {
                String msg = lex.getText( SCHEMA_FAULT_UNMATCHED_FIELD );
                throw new ConfigException( msg );
            }
            else
            {
                // no parents and no scale factors configured
                return;
            }
        }
        
        // verify the scale factors against the schema of the first parent
        BGraphNode parent = parents[ 0 ];
        parent.lease();
        BSeriesSchema parentSchema = parent.doGetSchema();

        // now loop over all of the scale factors and check each against
        // the set of potential input fields
        Set inputFields = getScaleInputFields();
        // Factors on the key field are skipped below: they are neither matched against the fields
        // nor type-checked.
        String keyFieldName = parentSchema.getKeyField();
       
        for( int i = 0; i < children.length; i++ )
        {
            BScaleFactor factor = ( BScaleFactor )children[ i ];

            String inputFieldName = factor.getInputFieldName();
            
            // skip the field if it is the key field
            if( inputFieldName.equals( keyFieldName ) )
            {
                continue;
            }
            
            // Each factor must name a field from at least one source. Message arguments: the field
            // name.
            if( !inputFields.contains( inputFieldName ) )
            {
                String msg = lex.getText( SCHEMA_FAULT_INVALID_FIELD, 
                    new Object[]{ inputFieldName } );
                    throw new ConfigException( msg );
            }

            // get and check the input field type
            BTypeSpec inputFieldType = parentSchema.getFieldType( inputFieldName );
            // Only BINumeric field types are accepted. Message arguments: field type, field name,
            // this node's type.
            if( !inputFieldType.getTypeInfo().is( BINumeric.TYPE ) )
            {
                String msg = lex.getText( SCHEMA_FAULT_INVALID_TYPE,
                    new Object[]{ inputFieldType.toString(), inputFieldName, TYPE.toString() } );
                throw new ConfigException( msg );
            }
        }
    }
    
    /**
     * Returns the union of field names across all sources, with duplicates merged. It is empty
     * when there are no sources.
     */
    public Set getScaleInputFields()
    {
        Set fields = new HashSet();
        
        BGraphNode[] parents = getSources();
        for( int i = 0; i < parents.length; i++ )
        {
            BSeriesSchema schema = parents[ i ].doGetSchema();
            String[] inputFields = schema.getFieldNames();

            for( int j = 0; j < inputFields.length; j++ )
            {
                String inputFieldName = inputFields[ j ];

                fields.add( inputFieldName );
            }
        }

        return fields;
    }

    /////////////////////////////////////////////////////////////////////////
    // Ord, Icon, etc
    /////////////////////////////////////////////////////////////////////////
    
    public BIcon getIcon()
    {
        return BIcon.make( BOrd.make( lex.getText( "scale.icon" ) ) );
    }

    public void changed( Property property, Context context )
    {
        super.changed( property, context );

        // force the transform inputs back to "schema"
        if( context != Context.decoding && property == BScaleNode.transformInputs )
        {
            BStatusSchema status = getTransformInputs();
            if( status.getStatus() == BStatus.ok )
            {
                if( !status.getValue().equals( "schema" ) )
                {
                    getTransformInputs().setValue( "schema" );
                }
            }
        }

    }

}
