/*
 * Base row widget for a config editor. Its modified topic is what BConfigEditor links to
 * validation. statusIcon switches between a blank and a warning image to flag a row's state.
 */
package com.tridium.seriestransform.graph.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.event.BWidgetEvent;
import javax.baja.ui.pane.BEdgePane;

public class BConfigItem
  extends BEdgePane
{  
  /**
   * Slot:  modified
   */
  public static final Topic modified = newTopic(0, null);
  public void fireModified(BWidgetEvent e) { fire(modified, e, null); }  
  
///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConfigItem.class);
  
//////////////////////////////////////////////////////////////////
// Field
///////////////////////////////////////////////////////////////// 
  
  protected BLabel statusIcon;
  
/////////////////////////////////////////////////////////////////
// Constructor
/////////////////////////////////////////////////////////////////
  
  public BConfigItem()
  {
    // Starts blank, so a new row shows no warning until setDisplayWarningStatus(true) is called.
    statusIcon = new BLabel(BConfigEditor.IMG_BLANK);
  }
  
  public void setDisplayWarningStatus(boolean isWarning)
  {
    if (isWarning)
      statusIcon.setImage(BConfigEditor.IMG_WARNING);
    else
      statusIcon.setImage(BConfigEditor.IMG_BLANK);
    
    // Repaints so the swapped image shows at once.
    repaint();
  }
}
