/*
 * A workbench field editor that shows a `BSeriesSchema`'s dynamic properties as name and type rows
 * in a table. `doLoadValue` keeps the schema object and rebuilds the rows; `doSaveValue` returns
 * that same object. Editing therefore changes the held schema directly. `doEditPressed` applies
 * the `BNodeSchemaEditor` result, and `doLoadFromSource` loads fields from a resolved source
 * object; both then reload the rows and mark the editor modified. The edit button shows only when
 * the editor is writable and `srcOrd` is still `BOrd.DEFAULT`.
 */
package com.tridium.seriestransform.schema;

import com.tridium.seriestransform.graph.BNodeContainer;
import com.tridium.ui.BRoundedPopup;
import com.tridium.workbench.fieldeditors.BDialogFE;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.seriestransform.exceptions.SchemaException;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.enums.BScrollBarPolicy;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;

public class BNodeSchemaFE 
    extends BDialogFE
{
    /**
     * The argument defaults to `BOrd.NULL`; invoking the action runs `doLoadFromSource`.
     */
    public static final Action loadFromSource = newAction( 0, BOrd.NULL, null );

    public void loadFromSource( BOrd src ) { invoke( loadFromSource, src, null ); }

    public static final Type TYPE = Sys.loadType( BNodeSchemaFE.class );
    public Type getType() { return TYPE; }

    /**
     * Uses the schema editor's lexicon, so the dialog title matches `BNodeSchemaEditor.open`.
     */
    private static final Lexicon lex = Lexicon.make(   BNodeSchemaEditor.class );

    private static final String TITLE = "nodeschemeeditor.title";

    private static final String LEX_COL_NAME =     lex.getText( "schemaeditor.colname"     );
    private static final String LEX_COL_TYPE =     lex.getText( "schemaeditor.coltype"     );

    /**
     * Column indexes shared by `Model` for headers and cell values.
     */
    private static final int COL_NAME = 0;
    private static final int COL_TYPE = 1;
        
    private BSeriesSchema schema;
    private BOrd srcOrd;
    private boolean readonly;
    private BTable display;
    /**
     * One `SchemaRecord` per dynamic property. Cleared and refilled on each load, and read by
     * `Model`.
     */
    private List rows;
    private class SchemaRecord 
    {
        public String colName;
        public String colType;
        public SchemaRecord( String colName, String colType ) 
        {
            this.colName = colName;
            this.colType = colType;
        }
    }

    class Model extends TableModel
    {
        public int getColumnCount() 
        { 
            return 2; 
        }
        public String getColumnName( int col ) 
        {    
            switch (col) 
            {
                case COL_NAME: return LEX_COL_NAME;
                case COL_TYPE: return LEX_COL_TYPE;
                default: return "?"; 
            }
        }
        public int getRowCount() 
        {    
            return rows.size(); 
        }

        public Object getValueAt( int row, int col ) 
        {    
            // A row past the end of the list yields null instead of an index error.
            if (row >= rows.size()) 
            {
                return null;
            }
            SchemaRecord record = (SchemaRecord)rows.get( row );
            switch (col) 
            {
                case COL_NAME: return record.colName;
                case COL_TYPE: return record.colType;
                default: return "?"; 
            }
        }
    }

    protected void doLoadValue( BObject schema, Context context )
        throws Exception
    {
        this.schema = (BSeriesSchema)schema;
        // The editor becomes read-only when the context lacks operator write permission on the
        // schema.
        this.setReadonly( !this.schema.getPermissions( context ).hasOperatorWrite() );
        this.schema.lease();

        // Clearing first keeps a reload from appending duplicate rows.
        rows.clear();
        Property[] properties = this.schema.getDynamicPropertiesArray();
        
        for ( int i = 0; i < properties.length; i++ )
        {
           Property prop = properties[i];
           String colName = prop.getName();
           BValue colType = this.schema.get(prop);
           // The type column shows each property value's `toString` text.
           SchemaRecord record = new SchemaRecord( colName, colType.toString() );
           rows.add(record);
        }

        display.getModel().updateTable();
    }

    protected BObject doSaveValue( BObject schema, Context context )
        throws CannotSaveException, Exception
    {
        // Returns the held schema, which edits have already changed, rather than the passed
        // object.
        return this.schema;
    }

    protected void doSetReadonly(boolean readonly)
    {
        this.readonly = readonly;
        updateEditButtonDisplay();
    }

    private final void updateEditButtonDisplay()
    { getEditButton().setVisible( !readonly && srcOrd == BOrd.DEFAULT ); }

    public void doEditPressed()
    {
       BNodeSchemaEditor editor = new BNodeSchemaEditor( schema );
       Context cx = getCurrentContext();

       if ( BRoundedPopup.open( this, 
           lex.getText( TITLE ), editor, BDialog.OK | BDialog.CANCEL ) == BDialog.OK ) 
       {
           BSeriesSchema newSchema = editor.getSchema();
           // The editor's result replaces all current fields. A name the result lists more than
           // once is added once, using its first entry.
           this.schema.removeAll();
           String[] newNames = newSchema.getFieldNames();
           for ( int i = 0; i < newNames.length; i++ )
           {
               String newName = newNames[ i ];
               BTypeSpec newType = newSchema.getFieldType( newName );
               BFacets newFacets = newSchema.getFieldFacets( newName );

               if ( !schema.hasField( newName ) )
               {
                   this.schema.addField( newName, newType, newFacets );
               }
           }
           this.loadValue( schema, cx );
           setModified();
           // Climbs the parent chain to the nearest `BNodeContainer` and asks it to recheck the
           // schema. Nothing happens if none is found.
           BComplex parent = schema.getParent();
           while ( parent != null && !( parent instanceof BNodeContainer ) )
           {
               parent = parent.getParent();
           }
           if ( parent != null && parent instanceof BNodeContainer )
           {
               ((BNodeContainer)parent).forceSchemaCheck();
           }
       }
    }

    public void doLoadFromSource( BOrd src )
    {
        this.srcOrd = src;
        updateEditButtonDisplay();

        BObject point = null;
        // With `BOrd.NULL`, or a source that resolves to nothing, the source and button are
        // updated but the schema is left as is.
        if ( src != BOrd.NULL )
        {
            point = src.resolve( schema ).get();
        }
        if ( point == null )
        {
            return;
        }
        try
        {
            schema.loadSchema( point );
        }
        catch ( SchemaException se )
        {
            // The `SchemaException` is rethrown as a runtime exception with its message, so the
            // reload and modified mark below are skipped.
            throw new BajaRuntimeException( se.getMessage() );
        }
        loadValue( schema, getCurrentContext() );
        setModified();
    }

    private final void init()
    {
        // Starts at `DEFAULT`, so the edit button is visible until a source is loaded or the
        // editor turns read-only.
        srcOrd = BOrd.DEFAULT;
        readonly = false;
        rows = new ArrayList();
    }

    public BNodeSchemaFE()
    {
        init();

        // The table sits in a vertically scrolling pane held to at least 200 by 100, beside the
        // edit button.
        this.display = new BTable( new Model() );
        BScrollPane scrollDisplay = new BScrollPane( this.display );
        scrollDisplay.setVpolicy( BScrollBarPolicy.asNeeded );
        BConstrainedPane bcp = new BConstrainedPane( scrollDisplay );
        bcp.setMinHeight( 100.0d );
        bcp.setMinWidth( 200.0d );
        BFlowPane flowPane = new BFlowPane();
        flowPane.add( null, bcp );
        flowPane.add( null, getEditButton() );
        setContent( flowPane );
    }

}
