/*
 * Edits one BChartDescriptor through a labeled cell table with a row each for series name, y
 * column, brush and pen. The static open helper loads a descriptor, or a fresh default one when
 * given null, into a new editor and shows it in an OK/Cancel dialog. On OK it saves the cell
 * values into a descriptor and returns it; on Cancel it returns null. Every cell edit marks this
 * editor modified through the links made in the constructor.
 */
package com.tridium.seriestransform.binding;

import com.tridium.workbench.celltable.BLabeledCellTable;

import javax.baja.chart.binding.BColumnIdentifier;
import javax.baja.gx.BBrush;
import javax.baja.gx.BPen;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BConstrainedPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.celleditor.BWbCellEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BDescriptorEditor extends BWbFieldEditor {

  ////////////////////////////////////////////////////////////////
  // Static
  ////////////////////////////////////////////////////////////////

  // <editor-fold defaultstate="collapsed" desc="Static">

  public static final BChartDescriptor open( BWidget owner, BChartDescriptor src )
          throws CannotSaveException, Exception {
    // A null source becomes a new descriptor with default property values, so adding and editing
    // share this dialog.
    if( src == null )
      src = new BChartDescriptor();

    // The editor is loaded before the dialog opens so the cells show the descriptor's current
    // values.
    BDescriptorEditor editor = new BDescriptorEditor();
    editor.loadValue( src );

    // The result is the button the user pressed.
    int result = BDialog.open( owner, EDITOR_TITLE, editor, BDialog.OK | BDialog.CANCEL );
    // Only OK saves; callers treat a null return as "nothing changed".
    if( result == BDialog.OK )
      return (BChartDescriptor) editor.saveValue();

    return null;
  }

  ////////////////////////////////////////////////////////////////
  // fields
  ////////////////////////////////////////////////////////////////

  private static final Lexicon lex = Lexicon.make( BDescriptorEditor.class );

  /**
   * Lexicon texts are looked up once, when the class loads.
   */
  private static final String EDITOR_TITLE = lex.getText( "seriesdescriptor.title" );

  /**
   * CN_VALUE is the header of the one value column; the other texts label the rows.
   */
  private static final String CN_VALUE = lex.getText( "seriesdescriptor.value" );
  private static final String CN_PEN   = lex.getText( "seriesdescriptor.pen" );
  private static final String CN_NAME  = lex.getText( "seriesdescriptor.name" );
  private static final String CN_Y_ID  = lex.getText( "seriesdescriptor.columnid" );
  private static final String CN_BRUSH = lex.getText( "seriesdescriptor.brush" );

  //</editor-fold>

  ////////////////////////////////////////////////////////////////
  // Constructor
  ////////////////////////////////////////////////////////////////

  public BDescriptorEditor() {
    BLabeledCellTable table = new BLabeledCellTable( new String[] { CN_VALUE } );
    // A default descriptor is used only to choose a cell editor type for each property's value
    // type and to seed defaults; doLoadValue replaces those values later.
    BChartDescriptor desc = new BChartDescriptor();

    // The series name is a plain String property, so it is edited as a BString and unwrapped again
    // on save.
    seriesCE = BWbCellEditor.makeFor( BString.make( "" ) );
    columnCE = BWbCellEditor.makeFor( desc.getYColumn() );
    brushCE = BWbCellEditor.makeFor( desc.getBrush() );
    penCE = BWbCellEditor.makeFor( desc.getPen() );

    seriesCE.loadValue( BString.make( desc.getSeriesName() ) );
    columnCE.loadValue( desc.getYColumn() );
    brushCE.loadValue( desc.getBrush() );
    penCE.loadValue( desc.getPen() );

    // Each cell editor's setModified event fires this editor's setModified, so a change in any row
    // reaches the dialog and any parent editor.
    linkTo( seriesCE, setModified, setModified );
    linkTo( columnCE, setModified, setModified );
    linkTo( brushCE, setModified, setModified );
    linkTo( penCE, setModified, setModified );

    table.addRow( CN_NAME, new BWbCellEditor[] { seriesCE } );
    table.addRow( CN_Y_ID, new BWbCellEditor[] { columnCE } );
    table.addRow( CN_BRUSH, new BWbCellEditor[] { brushCE } );
    table.addRow( CN_PEN, new BWbCellEditor[] { penCE } );

    BConstrainedPane root = new BConstrainedPane( table );
    root.setMinHeight( 150.0 );
    root.setMinWidth( 300 );

    setContent( root );
  }

  /**
   * These are assigned in the constructor, and both doLoadValue and doSaveValue rely on them.
   */
  private BWbCellEditor seriesCE, columnCE, brushCE, penCE;

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType( BDescriptorEditor.class );

  ////////////////////////////////////////////////////////////////
  // BWbFieldEditor overrides
  ////////////////////////////////////////////////////////////////

  @Override
  protected void doLoadValue( BObject value, Context cx ) throws Exception {
    // Any value other than a BChartDescriptor fails this cast.
    BChartDescriptor desc = (BChartDescriptor) value;
    seriesCE.loadValue( BString.make( desc.getSeriesName() ) );
    columnCE.loadValue( desc.getYColumn() );
    brushCE.loadValue( desc.getBrush() );
    penCE.loadValue( desc.getPen() );
  }

  @Override
  protected BObject doSaveValue( BObject value, Context cx ) throws CannotSaveException, Exception {
    // A null or non-descriptor target is rejected with CannotSaveException before any cell value
    // is read.
    if( !(value instanceof BChartDescriptor) ) {
      throw new CannotSaveException();
    }

    BChartDescriptor desc = (BChartDescriptor) value;
    // Each cast assumes the cell editor returns the type it was loaded with, for example a BString
    // for the name.
    desc.setSeriesName( ((BString) seriesCE.saveValue()).getString() );
    desc.setYColumn( (BColumnIdentifier) columnCE.saveValue() );
    desc.setBrush( (BBrush) brushCE.saveValue() );
    desc.setPen( (BPen) penCE.saveValue() );

    // The same object that was written to is returned as the saved value.
    return desc;
  }
}
