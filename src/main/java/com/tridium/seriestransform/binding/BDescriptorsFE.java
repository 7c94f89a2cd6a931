/*
 * Workbench field editor for a BDescriptors container that lists its BChartDescriptor children in
 * a three-column table (name, y column, brush swatch) with add, edit and remove buttons beside it.
 * doLoadValue copies the children into a private list, and the table model reads its rows straight
 * from that list. The commands and a row double-click change only the list, or a descriptor in it,
 * through BDescriptorEditor dialogs, and then call setModified. doSaveValue empties the container
 * and adds the list's descriptors back in list order, so the container changes only on save.
 */
package com.tridium.seriestransform.binding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BImage;
import javax.baja.gx.Graphics;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableCellRenderer;
import javax.baja.ui.table.TableController;
import javax.baja.ui.table.TableModel;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BDescriptorsFE extends BWbFieldEditor {

  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  // <editor-fold defaultstate="collapsed" desc="Constructor">

  private final void initModel() {
    // The list holds BChartDescriptor objects in table row order.
    model = new ArrayList();
  }

  public BDescriptorsFE() {
    // The list must exist before the table is built, because Model.getRowCount reads its size.
    initModel();
    collectionTable = new BTable( new Model(), new Controller() );
    collectionTable.setCellRenderer( new Renderer() );

    BScrollPane scrollPane = new BScrollPane( collectionTable );
    BConstrainedPane root = new BConstrainedPane( scrollPane );
    root.setMinHeight( 100.0 );
    root.setMinWidth( 250.0 );

    // Two columns: the scrollable table on the left and the button column on the right.
    BGridPane buttonPane = new BGridPane( 2 );
    BGridPane buttonCol = new BGridPane( 1 );
    add = makeButton( new AddDescriptorCmd( this ), null );
    edit = makeButton( new EditDescriptorCmd( this ), null );
    remove = makeButton( new RemoveDescriptorCmd( this ), null );
    // Buttons stack top to bottom as add, edit, remove.
    buttonCol.add( null, add );
    buttonCol.add( null, edit );
    buttonCol.add( null, remove );
    buttonCol.setValign( BValign.top );

    buttonPane.setValign( BValign.top );
    buttonPane.setHalign( BHalign.left );

    buttonPane.add( null, root );
    buttonPane.add( null, buttonCol );

    setContent( buttonPane );
  }

  //</editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Fields">

  private static final Lexicon lex = Lexicon.make( BDescriptorsFE.class );

  private static final String CN_NAME  = lex.getText( "seriesdescriptor.name" );
  private static final String CN_Y_ID  = lex.getText( "seriesdescriptor.columnid" );
  private static final String CN_BRUSH = lex.getText( "seriesdescriptor.brush" );

  /**
   * These indices must match the cases in Model.getColumnName, Model.getValueAt and the brush
   * check in Renderer.
   */
  private static final int COL_COUNT = 3;
  private static final int COL_NAME = 0;
  private static final int COL_Y_ID = 1;
  private static final int COL_BRUSH = 2;

  /**
   * After a load this holds the container's child descriptors themselves, so a dialog edit changes
   * them directly.
   */
  private List model;
  /**
   * Set by doLoadValue; doSaveValue writes back into it, so a load must come before a save.
   */
  private BDescriptors container;
  private BTable collectionTable;
  private BButton add, edit, remove;

  private static final BImage IMG_ADD  = BImage.make( "module://seriesTransform/icons/add.png" );
  private static final BImage IMG_DEL  = BImage.make( "module://seriesTransform/icons/minus.png" );
  private static final BImage IMG_EDIT = BImage.make( "module://seriesTransform/icons/ellipsis.png" );

  //</editor-fold>

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType( BDescriptorsFE.class );

  ////////////////////////////////////////////////////////////////
  // BWbFieldEditor Overrides
  ////////////////////////////////////////////////////////////////

  @Override
  protected void doLoadValue( BObject value, Context cx ) throws Exception {
    container = (BDescriptors) value;
    container.lease();
    // Clearing first keeps repeated loads from duplicating rows.
    model.clear();
    BChartDescriptor[] desc = (BChartDescriptor[]) container.getChildren( BChartDescriptor.class );
    for( int i = 0; i < desc.length; ++i ) {
      model.add( desc[ i ] );
    }
    // The table is told to re-read row count and values from the list.
    collectionTable.getModel().updateTable();
  }

  @Override
  protected BObject doSaveValue( BObject value, Context cx ) throws CannotSaveException, Exception {
    // Save rebuilds the children. Removing them all and re-adding each list entry drops rows
    // removed in the editor, adds new ones and keeps list order; a null name lets the component
    // pick a slot name.
    container.lease();
    container.removeAll();
    Iterator iter = model.iterator();
    while( iter.hasNext() ) {
      BChartDescriptor desc = (BChartDescriptor) iter.next();

      container.add( null, desc );
    }

    // The container itself is the saved value; the value argument is not used.
    return container;
  }

  @Override
  protected void doSetReadonly( boolean readonly ) {
    // Read-only mode disables the table and all three buttons together.
    collectionTable.setEnabled( !readonly );
    add.setEnabled( !readonly );
    edit.setEnabled( !readonly );
    remove.setEnabled( !readonly );
  }

  ////////////////////////////////////////////////////////////////
  // Helpers
  ////////////////////////////////////////////////////////////////

  protected BButton makeButton( Command cmd, BColor backColor ) {
    BButton button = new BButton( cmd );
    // The commands have empty labels, so these toolbar buttons show only their icons.
    button.setButtonStyle( BButtonStyle.toolBar );

    // A background is set only when a color is given; the constructor always passes null.
    if( backColor != null ) {
      button.setBackground( backColor.toBrush() );
    }

    return button;
  }

  ////////////////////////////////////////////////////////////////
  // Table Classes
  ////////////////////////////////////////////////////////////////

  private class Model extends TableModel
  {     
    public int getColumnCount() { return COL_COUNT; }

    public String getColumnName( int column ) {
      switch( column ) {
        case COL_NAME:  return BDescriptorsFE.CN_NAME;
        case COL_Y_ID:  return BDescriptorsFE.CN_Y_ID;
        case COL_BRUSH: return BDescriptorsFE.CN_BRUSH;
        // Unknown column indices get an empty header.
        default: return "";
      }
    }

    public int getRowCount()
    {        
      return BDescriptorsFE.this.model.size();
    }

    public Object getValueAt( int row, int col )
    {
      // A row past the end of the list yields null rather than an index error.
      if( row >= BDescriptorsFE.this.model.size() )    
        return null;
      
      BChartDescriptor desc = (BChartDescriptor)BDescriptorsFE.this.model.get(row);
      
      switch( col )
      {
        case COL_NAME:  return desc.getSeriesName();
        // The y column and brush are returned as objects; Renderer draws the brush column as a
        // swatch.
        case COL_Y_ID:  return desc.getYColumn();
        case COL_BRUSH: return desc.getBrush();
      }

      return null;
    }
  }

  private class Controller extends TableController
  {
    protected void cellDoubleClicked(BMouseEvent e, int rowIndex, int columnIndex)
    {
      // The row index is used directly as the list position.
      BChartDescriptor desc = (BChartDescriptor)BDescriptorsFE.this.model.get( rowIndex );
      try {
        // open returns null on Cancel, so only OK marks the editor modified.
        if ( BDescriptorEditor.open( getShell(), desc ) != null )
          BDescriptorsFE.this.setModified();
      }
      catch( Exception ex )
      {
        // Any failure in the dialog is shown in an error dialog instead of propagating out of the
        // mouse handler.
        BDialog.error( BDescriptorsFE.this, "Error", ex.getMessage(), ex );
      }  
    }
  }

  // Draws the brush as a small framed swatch at the left of the cell
  private class Renderer extends TableCellRenderer 
  { 
    public void paintCell(Graphics g, Cell cell) 
    { 
      // Only the brush column with a BBrush value gets a swatch; every other cell uses the default
      // painting.
      if( cell.column == BDescriptorsFE.COL_BRUSH && cell.value instanceof BBrush  )
      { 
        g.setBrush( (BBrush)cell.value );
        // For a cell 20 high, the fill covers x 2 to 16 and y 2 to 17, and the four black lines
        // frame it at x 2, x 16, y 2 and y 16.
        g.fillRect(      2, 2,  14.0, cell.height-5);

        g.setBrush( BBrush.makeSolid( BColor.black ));
        g.strokeLine(      2, 2, 16.0,  2 );
        g.strokeLine(      2, 2,  2,   cell.height-4 );
        g.strokeLine(   16.0, 2, 16.0,   cell.height-4 );
        g.strokeLine(      2, cell.height-4, 16.0, cell.height-4  );
      }
      else
      {
        super.paintCell(g, cell);     
      }
    } 
  } 

  ////////////////////////////////////////////////////////////////
  // Action Classes
  ////////////////////////////////////////////////////////////////

  private class AddDescriptorCmd extends Command
  { 
    public AddDescriptorCmd( BWidget owner )
    {
      super( owner, "" );
    }

    public BImage getIcon() 
    { 
      return IMG_ADD; 
    } 
  
    public CommandArtifact doInvoke() throws Exception
    {
      // Passing null makes the dialog start from a new default descriptor; Cancel returns null and
      // nothing is added.
      BChartDescriptor desc = BDescriptorEditor.open( getShell(), null );
      if( desc == null )
        return null;

      // New descriptors go at the end of the list and reach the container only when the editor is
      // saved.
      BDescriptorsFE.this.model.add(desc);
      BDescriptorsFE.this.setModified();
      BDescriptorsFE.this.collectionTable.getModel().updateTable();
      BDescriptorsFE.this.repaint();

      return null;
    }
  }

  private class EditDescriptorCmd extends Command
  { 
    public EditDescriptorCmd( BWidget owner )
    {
      super( owner, "" );
    }

    public BImage getIcon() 
    { 
      return IMG_EDIT; 
    } 
  
    public CommandArtifact doInvoke() throws Exception
    {
      int row = BDescriptorsFE.this.collectionTable.getSelection().getRow();
      // A negative row means nothing is selected, so the command does nothing.
      if( row < 0 )
        return null;
       
      // The dialog edits this list entry itself; on OK only the modified flag is set.
      BChartDescriptor desc = (BChartDescriptor)BDescriptorsFE.this.model.get( row );      

      if ( BDescriptorEditor.open( getShell(), desc ) != null )
        BDescriptorsFE.this.setModified();

      return null;
    }
  }

  private class RemoveDescriptorCmd extends Command
  { 
    public RemoveDescriptorCmd( BWidget owner )
    {
      super( owner, "" );
    }

    public BImage getIcon() 
    { 
      return IMG_DEL; 
    } 
  
    public CommandArtifact doInvoke() throws Exception
    {
      int row = BDescriptorsFE.this.collectionTable.getSelection().getRow();
      if( row < 0 )
        return null;

      // The descriptor leaves the list now and is dropped from the container on the next save,
      // which re-adds only list entries.
      BDescriptorsFE.this.model.remove(row);
      
      BDescriptorsFE.this.setModified();
      BDescriptorsFE.this.collectionTable.getModel().updateTable();
      BDescriptorsFE.this.repaint();

      return null;
    }
  }

}
