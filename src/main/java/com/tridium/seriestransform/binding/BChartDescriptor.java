package com.tridium.seriestransform.binding;

import javax.baja.chart.binding.BColumnIdentifier;
import javax.baja.gx.BBrush;
import javax.baja.gx.BPen;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One chart series: its display name, the column supplying Y values, and the brush and pen used to
 * draw it. Instances are the children collected by BDescriptors and edited by BDescriptorEditor.
 */
public class BChartDescriptor extends BComponent {

  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////

  // <editor-fold defaultstate="collapsed" desc="Property \"brush\"">

  /**
   * Slot for the <code>brush</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#getBrush
   * @see com.tridium.seriestransform.binding.BChartDescriptor#setBrush
   */
  public static final Property brush = newProperty( 0, BBrush.NULL, null );

  /**
   * Get the <code>brush</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#brush
   */
  public BBrush getBrush() {
    return (BBrush) get( brush );
  }

  /**
   * Set the <code>brush</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#brush
   */
  public void setBrush( BBrush v ) {
    set( brush, v, null );
  }

  //</editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Property \"pen\"">

  /**
   * Slot for the <code>pen</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#getPen
   * @see com.tridium.seriestransform.binding.BChartDescriptor#setPen
   */
  public static final Property pen = newProperty( 0, BPen.make( 1.0 ), null );

  /**
   * Get the <code>pen</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#pen
   */
  public BPen getPen() {
    return (BPen) get( pen );
  }

  /**
   * Set the <code>pen</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#pen
   */
  public void setPen( BPen v ) {
    set( pen, v, null );
  }

  //</editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Property \"seriesName\"">

  /**
   * Slot for the <code>seriesName</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#getSeriesName
   * @see com.tridium.seriestransform.binding.BChartDescriptor#setSeriesName
   */
  public static final Property seriesName = newProperty( 0, "", null );

  /**
   * Get the <code>seriesName</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#seriesName
   */
  public String getSeriesName() {
    return getString( seriesName );
  }

  /**
   * Set the <code>seriesName</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#seriesName
   */
  public void setSeriesName( String v ) {
    setString( seriesName, v, null );
  }

  //</editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Property \"yColumn\"">

  /**
   * Slot for the <code>yColumn</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#getYColumn
   * @see com.tridium.seriestransform.binding.BChartDescriptor#setYColumn
   */
  public static final Property yColumn = newProperty( 0, BColumnIdentifier.NULL, null );

  /**
   * Get the <code>yColumn</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#yColumn
   */
  public BColumnIdentifier getYColumn() {
    return (BColumnIdentifier) get( yColumn );
  }

  /**
   * Set the <code>yColumn</code> property.
   *
   * @see com.tridium.seriestransform.binding.BChartDescriptor#yColumn
   */
  public void setYColumn( BColumnIdentifier v ) {
    set( yColumn, v, null );
  }

  //</editor-fold>

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType( BChartDescriptor.class );
}
