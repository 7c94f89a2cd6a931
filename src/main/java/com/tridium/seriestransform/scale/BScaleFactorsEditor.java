/*
 * Builds an editable table of scale factors for one scale node and turns the edited rows back into
 * a BScaleFactors component. Loading adds one row per saved factor, then one default row for each
 * source input field that has no saved factor yet. Numeric fields default to 1.0 and are enabled;
 * other fields get NaN and a disabled row. The open method shows the editor in a popup, and on OK
 * getFactors refills the same factors component from the rows, dropping NaN entries. The
 * existingFactorConfigs set keeps the table to one row per field name.
 */
package com.tridium.seriestransform.scale;

import com.tridium.seriestransform.graph.ui.BConfigEditor;
import com.tridium.seriestransform.graph.ui.BConfigItem;
import com.tridium.ui.BRoundedPopup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BNumber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

public class BScaleFactorsEditor
    extends  BConfigEditor
{

    public BScaleFactorsEditor()
    {
        initFields();
    }

    public BScaleFactorsEditor( BScaleFactors factors )
    {
        initFields();
        // The factors must be set before the display and loadScaleFactors run, because both read
        // them; the parent component is then used as the node.
        this.factors = factors;
        this.factors.lease();
        this.scaleNode = ( BGraphNode )this.factors.getParent();

        // build the display for this editor
        setCenter( buildTableDisplay( DISPLAY_TITLE, null ) );
        loadScaleFactors();
    }


    public Type getType()
    {
        return TYPE;
    }

    /**
     * Method open - open scale factors editor and modify scale factors
     */
    public static BScaleFactors open( BWidget parent, BScaleFactors factors )
        throws Exception
    {
        if( factors == null )
        {
            throw new Exception( "Cannot edit NULL function map." );
        }

        BScaleFactorsEditor editor = new BScaleFactorsEditor( factors );
        // On OK the rebuilt factors are returned; any other result returns null, which callers
        // such as BScaleFactorsFE treat as no change.
        if( BRoundedPopup.open( parent, TITLE, editor, BDialog.OK | BDialog.CANCEL ) == BDialog.OK )
        {
            return editor.getFactors();
        }
        else
        {
            return null;
        }
    }

    private final void loadScaleFactors()
    {
        this.factors.lease();

        // the factors already stored in this scale node
        Object[] children = factors.getChildren( BScaleFactor.class );

        // load all of the factors into the configuration editor
        for( int i = 0; i < children.length; i++ )
        {
            BScaleFactor factor = ( BScaleFactor )children[ i ];
            factor.lease();

            // A saved factor whose recorded input type is not a BNumber still gets a row, but the
            // row is disabled.
            boolean enabled = factor.getInputFieldType().getTypeInfo().is( BNumber.TYPE );
            addScaleFactorConfiguration( factor, enabled );
        }

        // add a configuration for each input field that has no saved factor yet
        scaleNode.lease();
        BSeriesSchema schema = scaleNode.doGetSchema();
        // The cast requires the factors' parent to be a BScaleNode; any other parent throws
        // ClassCastException here.
        Set inputFields = ( ( BScaleNode )scaleNode ).getScaleInputFields();
        Iterator iter = inputFields.iterator();
        while( iter.hasNext() )
        {
            String inputFieldName = ( String )iter.next();
            // Fields with a saved factor are skipped; for example, with inputs {a, b} and a saved
            // factor for a, only b gets a new default row.
            if( !existingFactorConfigs.contains( inputFieldName ) )
            {
                BTypeSpec inputFieldType = schema.getFieldType( inputFieldName );
                boolean isNumeric = inputFieldType.getTypeInfo().is( BNumber.TYPE );

                BScaleFactor factor = new BScaleFactor();
                factor.setInputFieldName( inputFieldName );
                factor.setInputFieldType( inputFieldType );
                if( isNumeric )
                {
                    factor.setFactor( 1.0 );
                }
                else
                {
                    // NaN means no factor, so getFactors drops this row unless its value is
                    // changed.
                    factor.setFactor( Double.NaN );
                }

                addScaleFactorConfiguration( factor, isNumeric );
            }
        }
    }

    private final void addScaleFactorConfiguration( BScaleFactor factor, boolean enabled )
    {
        String fieldName = factor.getInputFieldName();
        // If two saved factors share a field name, only the first gets a row and the later one is
        // ignored.
        if( !existingFactorConfigs.contains( fieldName ) )
        {
            BScaleFactorConfiguration configuration = new BScaleFactorConfiguration( factor );
            configuration.setEnabled( enabled );

            rows.add( configuration );
            existingFactorConfigs.add( fieldName );
            // Edits in a row raise this editor's setModified, so hosts linked to it see the
            // change.
            linkTo( configuration, BConfigItem.modified, setModified );
            addConfig( configuration, new Command[ 0 ] );
        }
    }

    public BScaleFactors getFactors()
    {
        // Clears and refills the factors instance that was passed in, so callers holding it see
        // the new content.
        factors.removeAll();

        Iterator iter = rows.iterator();
        while( iter.hasNext() )
        {
            BScaleFactorConfiguration configuration = ( BScaleFactorConfiguration )iter.next();
            BScaleFactor scaleFactor = configuration.getScaleFactor();

            // Rows left at NaN are never written back; the output keeps the row order.
            if( !Double.isNaN( scaleFactor.getFactor() ) )
            {
                // The copy is added instead of the row's own factor object.
                factors.add( null, scaleFactor.newCopy( true ) );
            }
        }

        return factors;
    }

    /////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////

    private List rows;
    /**
     * Taken from the factors' parent in the constructor; it stays null with the no-argument
     * constructor.
     */
    private BGraphNode scaleNode;
    private BScaleFactors factors;
    /**
     * Field names that already have a row; it is filled together with rows.
     */
    private Set existingFactorConfigs;

    /////////////////////////////////////////////////////////////////////////
    // Private Methods
    /////////////////////////////////////////////////////////////////////////


    private final void initFields()
    {
        rows = new ArrayList();
        existingFactorConfigs = new HashSet();
    }

    /////////////////////////////////////////////////////////////////////////
    // Baja Type Boilerplate
    /////////////////////////////////////////////////////////////////////////
    
    public static final Type TYPE = Sys.loadType( BScaleFactorsEditor.class );
    
    private static final Lexicon lex = Lexicon.make( BScaleFactorsEditor.class );
    private static final String TITLE = lex.getText( "scaleMapEditor.title" );
    private static final String DISPLAY_TITLE = lex.getText( "outputSchemaEditor.schema" );
}
