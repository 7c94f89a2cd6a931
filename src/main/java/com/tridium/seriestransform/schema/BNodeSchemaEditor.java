/*
 * Edits a series schema as a list of `BSchemaElement` rows in a popup. The constructor builds the
 * table display with an add command and then calls `loadSchema`. That adds the key field as a
 * disabled row with no commands, then one row per schema field. `makeElementConfig` records each
 * name in `fieldNames` and refuses repeats. `addElementConfig` attaches a remove command, plus a
 * set-key command while no key row was loaded. `getSchema` rebuilds a new schema from the
 * inherited `rows` list in order. `open` returns that schema, or null if the popup was cancelled.
 */
package com.tridium.seriestransform.schema;

import com.tridium.seriestransform.graph.ui.BSchemaConfigEditor;
import com.tridium.ui.BRoundedPopup;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.baja.gx.BImage;
import javax.baja.history.BHistoryRecord;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

public class BNodeSchemaEditor 
    extends BSchemaConfigEditor 
{ 
    public static final Type TYPE = Sys.loadType( BNodeSchemaEditor.class );
    public Type getType() { return TYPE; }

    private static final Lexicon lex = Lexicon.make(   BNodeSchemaEditor.class );

    /**
     * A lexicon key looked up each time `open` runs. `DISPLAY_TITLE`, in contrast, is resolved
     * once when the class loads.
     */
    private static final String TITLE = "nodeschemeeditor.title";
    private static final String DISPLAY_TITLE = lex.getText( "outputSchemaEditor.schema" );

    /**
     * Names already given to rows, checked so a named field gets one row only.
     */
    private Set fieldNames;
    /**
     * Set only when `loadSchema` adds a key row. When true, rows added afterwards get no set-key
     * command.
     */
    private boolean keyPresent;

    /**
     * Opens the node schema editor dialog.
     * @param parent - parent widget to parent dialog box to
     * @param schema - schema to edit; an empty schema is used if null
     * @return null if Cancel pressed or the edited schema
     * once user presses OK
     */
    public static BSeriesSchema open(BWidget parent, 
        BSeriesSchema schema )
    {
        if ( schema == null ) schema = new BSeriesSchema();

        BNodeSchemaEditor editor = 
            new BNodeSchemaEditor( schema );

        // Only an explicit CANCEL result returns null; any other result returns the edited schema.
        if ( BDialog.CANCEL == BRoundedPopup.open( 
            parent, lex.getText( TITLE ), editor, BDialog.OK | BDialog.CANCEL ) )
        {
            return null;
        }
        else
        {
            return editor.getSchema();
        }
    }

    /**
     * Load the schema's key field and fields into the editor pane.
     */
    private final void loadSchema( BSeriesSchema schema ) 
    {
        String keyField = schema.getKeyField();

        // A schema that names no key but has a field named like `BHistoryRecord`'s timestamp uses
        // that field as its key.
        if ( keyField == null 
            && schema.getFieldType( BHistoryRecord.timestamp.getName() ) != null )
        {
            keyField = BHistoryRecord.timestamp.getName(); // Hard-coded in time id
        }

        BTypeSpec typeSpec;
        BFacets facets;
        BSchemaElement element;

        facets = schema.getFieldFacets( keyField );
        typeSpec = schema.getFieldType( keyField );
        // Without a type for the key name, no key row is made and `keyPresent` stays false.
        if ( typeSpec != null )
        {
            element = makeElementConfig( keyField, typeSpec, facets );
            // The key row is disabled and gets no commands, so it cannot be removed or re-keyed.
            element.setEnabled( false );
            addConfig( element, new Command[0] );
            keyPresent = true;
        }

        String[] fieldNames = schema.getFieldNames();
        for ( int i = 0; i < fieldNames.length; i++ )
        {
            String fieldName = fieldNames[ i ];
            typeSpec = schema.getFieldType( fieldName );
            facets = schema.getFieldFacets( fieldName );
            // A field repeating the key's name makes `makeElementConfig` return null, and
            // `addElementConfig` then adds nothing, so the key is not listed twice.
            addElementConfig( makeElementConfig( fieldName, typeSpec, facets ) );
        }

    }

    public BSeriesSchema getSchema()
    {
        BSeriesSchema ret = new BSeriesSchema();
        Iterator it = rows.iterator();
        while ( it.hasNext() )
        {
            BSchemaElement elem = (BSchemaElement)it.next();
            String fieldName = elem.getElementName();
            BTypeSpec typeSpec = elem.getTypeSpec();
            // Falls back to `BFacets.NULL` when reading a row's facets throws.
            BFacets facets = BFacets.NULL;
            try
            {
                facets = elem.getFieldFacets();
            }
            catch (Exception e ) {}
            
            // When rows share a name, the first one in list order supplies the field.
            if ( !ret.hasField( fieldName ) )
            {
                ret.addField( fieldName, typeSpec, facets );
            }
        }
        return ret;
    }

    /**
     * Make a BSchemaElement from the old configuration.
     * @return BSchemaElement - reference to new BSchemaElement in rows list,
     *   or null if the field name is already present
     */
    private final BSchemaElement makeElementConfig( String fieldName,
        BTypeSpec typeSpec, BFacets facets )
    {
        // A null name becomes "". Blank names skip the duplicate check, so several new blank rows
        // can coexist.
        if( fieldName == null ) fieldName = "";
        if ( !fieldName.equals("") && fieldNames.contains( fieldName ) ) 
        {
            return null;
        }
        BSchemaElement elementConfig = null;
        String moduleName, typeName;

        // Rows with a type are built from its module and type names; rows without one start as a
        // default element.
        if( typeSpec != null )
        {
            // Load properties from source
            moduleName = typeSpec.getModuleName();
            typeName = typeSpec.getTypeName();
            elementConfig = new BSchemaElement( moduleName, typeName, 
                fieldName, facets );
        }
        else
        {
            elementConfig = new BSchemaElement();
        }

        // The row is registered in `rows` and `fieldNames` here. Display still needs `addConfig`
        // via the caller.
        rows.add( elementConfig );
        fieldNames.add( fieldName );

        return elementConfig;
    }

    /**
     * Add the element with its remove command, plus a set-key command
     * when no key field is present.
     */
    private final void addElementConfig( BSchemaElement elem )
    {
        // Accepts the null that `makeElementConfig` returns for a repeated name and adds nothing.
        if ( elem == null ) return;
        RemoveElementCmd removeCmd = new RemoveElementCmd( this, elem );
        Command[] cmds;

        if ( !keyPresent )
        {
            SetKeyCmd setKeyCmd = new SetKeyCmd( this, elem );
            cmds = new Command[] { setKeyCmd, removeCmd };
        }
        else
        {
            cmds = new Command[] { removeCmd };
        }
        addConfig( elem, cmds );
    }

    private final void init()
    {
        // Must run before `loadSchema`, which relies on an empty `fieldNames` set and a false
        // `keyPresent`.
        fieldNames = new HashSet();
        keyPresent = false;
    }

    public BNodeSchemaEditor()
    {
        this( new BSeriesSchema() );
    }

    public BNodeSchemaEditor( BSeriesSchema schema  )
    {
        init();

        BWidget display = buildTableDisplay( DISPLAY_TITLE, 
            new Command[] { new AddElementCmd( this ) } );
            
        setCenter( display );    
        // The display is set up first so the rows `loadSchema` adds have a table to appear in.
        loadSchema( schema );
    }

    /** This command adds a new element configuration to the view. */
    private class AddElementCmd extends Command
    {
        public AddElementCmd( BWidget widget )
        {
            super( widget, "" );
        }
        public BImage getIcon(){ return addIcon; }
        public CommandArtifact doInvoke()
        {
            // Adds a blank default row, then resizes so the table shows it.
            BSchemaElement elem = makeElementConfig( null, null, null );
            addElementConfig( elem );
            resize();
            return null;
        }
    }
       
    /** This command removes an element from the view. */
    private class RemoveElementCmd extends Command
    {
        BWidget elem;
            
        public RemoveElementCmd( BWidget widget, 
            BWidget elem )
        {
              super( widget, "" );
              this.elem = elem;
        }
        public BImage getIcon(){ return minusIcon; }
        public CommandArtifact doInvoke()
        {
           // Drops the row from the list `getSchema` reads before removing its widget, then
           // revalidates the remaining configuration.
           rows.remove( elem );
           removeConfig( elem );
           validateConfig();
           return null;
        }
    }    

    /**
     * Set the selected node as the model key.
     */
    private class SetKeyCmd extends Command
    {
        private BSchemaElement elem;
        public SetKeyCmd( BWidget widget, 
            BSchemaElement elem )
        {
            super( widget, "" );
            this.elem = elem;
        }
        public BImage getIcon(){ return keyIcon; }
        public CommandArtifact doInvoke()
            throws Exception
        {
            // Merges `PRIMARY_KEY` = true into this row's facets. The loop then strips that facet
            // from every other row, leaving this row the only one in `rows` marked as key.
            BFacets facets = BFacets.make( elem.getFieldFacets(), 
                BFacets.make( BSeriesSchema.PRIMARY_KEY, true ) );

            elem.setFieldFacets( facets ); 

            Iterator it = rows.iterator();
            while ( it.hasNext() )
            {
                BSchemaElement nextElem = (BSchemaElement)it.next();
            
                if ( nextElem.equals( elem ) ) continue;

                facets = nextElem.getFieldFacets();
                Object val = facets.get( BSeriesSchema.PRIMARY_KEY );
                // Any `PRIMARY_KEY` entry, true or false, causes the row's facets to be rebuilt
                // without it.
                if ( val != null ) 
                {
                    // Copies every other facet name and value into a map, so the row keeps all
                    // facets except the key flag.
                    String[] names = facets.list();
                    Map map = new Hashtable();
                    for ( int i = 0; i < names.length; i++ )
                    {
                        String name = names[ i ];
                        if ( !name.equals( BSeriesSchema.PRIMARY_KEY ) )
                        {
                            map.put( name, facets.get( name ) );
                        }
                    }

                    nextElem.setFieldFacets( BFacets.make( map ) );
                }
            }

            return null;
        }
    }    
}
