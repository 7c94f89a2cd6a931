/*
 * Field editor that shows a BScaleFactors value as a two-column table of field name and factor,
 * with an edit button next to it. The edit button opens BScaleFactorsEditor. On OK it reloads the
 * table from the returned factors and marks the editor modified. Saving returns the held factors
 * component rather than building a new one. When the user lacks operator write permission on the
 * value, the editor is read-only and the edit button is hidden.
 */
package com.tridium.seriestransform.scale;

import com.tridium.workbench.fieldeditors.BDialogFE;

import java.util.LinkedList;
import java.util.List;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;

public class BScaleFactorsFE
    extends  BDialogFE
{

    /////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////

    public BScaleFactorsFE()
    {
        initFields();
        // The table reads the rows list through the inner Model, so rows must exist before this
        // line.
        display = new BTable( new Model() );

        BScrollPane scroll = new BScrollPane( display );

        BConstrainedPane pane = new BConstrainedPane( scroll );
        pane.setMinHeight( 100 );
        pane.setMinWidth( 200 );

        BGridPane buttonContent = new BGridPane( 2 );
        buttonContent.add( null, pane );
        buttonContent.add( null, getEditButton() );
        setContent( buttonContent );
    }

    public Type getType()
    {
        return TYPE;
    }



    /////////////////////////////////////////////////////////////////////////
    // Load Value
    /////////////////////////////////////////////////////////////////////////

    protected void doLoadValue( BObject o, Context c )
            throws Exception
    {
        this.factors = ( BScaleFactors )o;

        // A value without operator write permission makes the editor read-only.
        setReadonly( !this.factors.getPermissions( c ).hasOperatorWrite() );
        // Cleared first because doEditPressed calls this method again, and the rows would
        // otherwise be duplicated.
        rows.clear();

        Object[] children = this.factors.getChildren( BScaleFactor.class );
        for( int i = 0; i < children.length; i++ )
        {
            BScaleFactor factor = ( BScaleFactor )children[ i ];
            factor.lease();
            // Each row holds a copy of the name and value, so the table shows later changes only
            // after a reload.
            Row row = new Row( factor.getInputFieldName(), factor.getFactor() );
            rows.add( row );
        }

        // Tells the table that the rows list has changed so it redraws with the new row count.
        display.getModel().updateTable();
        this.repaint();
    }

    /////////////////////////////////////////////////////////////////////////
    // Save Value
    /////////////////////////////////////////////////////////////////////////


    protected BObject doSaveValue( BObject bobject, Context context)
            throws CannotSaveException, Exception
    {
        // The argument is ignored, and the component from the last load or edit is returned.
        // BScaleFactorsEditor.getFactors edits that component in place.
        return factors;
    }

    /////////////////////////////////////////////////////////////////////////
    // Class Methods
    /////////////////////////////////////////////////////////////////////////

    protected void doSetReadonly(boolean readonly)
    {
        // Read-only hides the edit button, which is the only way to change the value.
        getEditButton().setVisible( !readonly );
    }


    /////////////////////////////////////////////////////////////////////////
    // Edit Button
    /////////////////////////////////////////////////////////////////////////

    public void doEditPressed()
    {
        try
        {
            // This throws if no value has been loaded and factors is still null; the catch below
            // handles it.
            BScaleFactors scaleFactors = BScaleFactorsEditor.open( this, factors );

            if( scaleFactors  != null )
            {
                // set the field editor as dirty now
                this.factors = scaleFactors;
                // The reload rebuilds the rows and checks permissions again before the editor is
                // marked modified.
                this.doLoadValue( this.factors, this.getCurrentContext() );
                setModified();
            }
        }
        catch( Exception err )
        {
            // Failures are only printed; the table and the modified state are left as they were.
            err.printStackTrace();
        }
    }


    private class Row
    {
        public Row( String fieldName, double value )
        {
            this.fieldName = fieldName;
            this.value  = value;
        }

        public String fieldName;
        public double value;
    }

    private class Model
        extends  TableModel
    {
        public int getColumnCount()
        {
            return 2;
        }

        public String getColumnName( int colIndex )
        {
            switch( colIndex )
            {
                case FIELD:
                    return COL_FIELD;

                case VALUE:
                    return COL_VALUE;
            }

            return null;
        }

        public int getRowCount()
        {
            return rows.size();
        }

        public Object getValueAt( int rowIndex, int colIndex )
        {
            // Row indexes past the end return null instead of throwing.
            if( rowIndex < rows.size() )
            {
                Row row = ( Row )rows.get( rowIndex );
                switch( colIndex )
                {
                    case FIELD:
                        return row.fieldName;

                    case VALUE:
                        // The factor is boxed so the table gets an Object; NaN values show as NaN.
                        return new Double( row.value );
                }
            }

            return null;
        }
    }


    /////////////////////////////////////////////////////////////////////////
    // fields
    /////////////////////////////////////////////////////////////////////////

    private BTable display;
    private BScaleFactors factors;
    private List rows;

    /////////////////////////////////////////////////////////////////////////
    // Private Methods
    /////////////////////////////////////////////////////////////////////////

    private final void initFields()
    {
        rows = new LinkedList();
    }

    
    /////////////////////////////////////////////////////////////////////////
    // Baja Type Boilerplate
    /////////////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType( BScaleFactorsFE.class );
    private static final Lexicon lex = Lexicon.make( BScaleFactorsFE.class );
    private static final String COL_FIELD = lex.getText( "scalefactors.fieldname" );
    private static final String COL_VALUE = lex.getText( "scalefactors.value" );

    /**
     * These column indexes must match getColumnCount and the switch statements in Model.
     */
    private static final int FIELD = 0;
    private static final int VALUE = 1;
}
