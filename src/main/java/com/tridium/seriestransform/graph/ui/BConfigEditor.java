/*
 * Base widget for editors that show a scrollable list of config rows under a grey title bar, with
 * a message pane fixed at the bottom. Subclasses call buildTableDisplay, then addConfig for each
 * BConfigItem. Validation runs as a chain of slot links. An item's modified topic invokes
 * validateConfig, which runs doValidate and resizes the dialog. It then fires validateEvent, which
 * invokes enableSave. That enables or disables the nearest property sheet's Save command or the
 * rounded dialog's OK button. configRows maps each item widget to the property of its row in
 * configDisplayPane, and cmds collects every row command so read-only mode can toggle them
 * together.
 */
package com.tridium.seriestransform.graph.ui;

import com.tridium.ui.BRoundedPopup;
import com.tridium.ui.UiEnv;
import com.tridium.ui.theme.Theme;
import com.tridium.workbench.propsheet.BPropertySheet;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.BInsets;
import javax.baja.gx.IRectGeom;
import javax.baja.gx.Insets;
import javax.baja.log.Log;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BRoundedDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;

public abstract class BConfigEditor
    extends BEdgePane
{
///////////////////////////////////////////////////////////////
//  Topics
///////////////////////////////////////////////////////////////
  /**
   * Slot:  setModified
   */
  public static final Action setModified = newAction(0, null);
  /**
   * Invokes the action slot rather than calling doSetModified directly, so links and remote
   * invocation see the call.
   */
  public void setModified() { invoke(setModified, null, null); }
  
  /**
   * Slot:  enableSave
   */
  public static final Action enableSave = newAction(0, BBoolean.make(true), null);
  public void enableSave(BBoolean p) { invoke(enableSave, p, null); }
  
  /**
   * Slot:  validateConfig
   */
  public static final Action validateConfig = newAction(0, null);
  public void validateConfig() { invoke(validateConfig, null, null); }
  
  /**
   * Slot:  validateEvent
   */
  public static final Topic validateEvent = newTopic(0, null);
  public void fireValidateEvent(BBoolean e) { fire(validateEvent, e, null); }  
  
///////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BConfigEditor.class);
  
  ////////////////////////////////////////////////////////////////
// Strings
//////////////////////////////////////////////////////////////// 
  
  private static final Lexicon lex = Lexicon.make(BConfigEditor.class);
  public static final Log log = Log.getLog("seriesTransformUI");
  
///////////////////////////////////////////////////////////////
// Icons
///////////////////////////////////////////////////////////////
  
  private static final String ICON_REMOVE_CMD = "cmd.remove.icon";
  private static final String ICON_ADD_CMD = "cmd.add.icon";
  private static final String ICON_EDIT_CMD = "cmd.edit.icon";
  private static final String ICON_KEY_CMD = "cmd.setKey.icon";
  private static final String ICON_AUTO_CMD = "cmd.auto.icon";
  private static final String ICON_UP_CMD = "cmd.moveup.icon";
  private static final String ICON_DOWN_CMD = "cmd.movedown.icon";
  
  /**
   * Icon file paths are read from the lexicon under these keys, so changing an icon means editing
   * the lexicon entry, not this code.
   */
  protected static final BImage addIcon = BImage.make(lex.getText(ICON_ADD_CMD));  
  protected static final BImage keyIcon = BImage.make(lex.getText(ICON_KEY_CMD));
  protected static final BImage minusIcon = BImage.make(lex.getText(ICON_REMOVE_CMD));
  public static final BImage populateDefaults = BImage.make(lex.getText(ICON_AUTO_CMD));
  public static final BImage editIcon = BImage.make(lex.getText(ICON_EDIT_CMD));
  public static final BImage moveUpIcon = BImage.make(lex.getText(ICON_UP_CMD));
  public static final BImage moveDownIcon = BImage.make(lex.getText(ICON_DOWN_CMD));
  
  protected static final BInsets insets =  BInsets.make(3,6,3,6);
  private static final int DISPLAY_TITLE_BG_COLOR = 0x666666;

  public static final BImage IMG_BLANK = BImage.make(BIcon.std("blank.png"));
  public static final BImage IMG_WARNING = BImage.make(BIcon.std("warning.png"));
    
  
/////////////////////////////////////////////////////////////////
// Fields
/////////////////////////////////////////////////////////////////       
  
  protected BGridPane configDisplayPane;
  private BGridPane msgDisplayPane;
  /**
   * Keys are the BConfigItem widgets passed to addConfig; values are the Property of each item's
   * wrapper row inside configDisplayPane.
   */
  protected Map configRows;
  /**
   * Grows with every addConfig call that passes row commands and is never trimmed, so
   * doSetReadonly also reaches commands of rows already removed.
   */
  private Command[] cmds;
  
///////////////////////////////////////////////////////////////
// Constructor
///////////////////////////////////////////////////////////////
  public BConfigEditor()
  {
    super();
    // Must be created before setBottom below, because the overridden setBottom ignores any widget
    // that is not this pane.
    msgDisplayPane = new BGridPane(1);
    configRows = new Hashtable();
    // Each validateEvent payload is passed straight to enableSave, so the BBoolean validation
    // result decides whether saving is allowed.
    linkTo(this, validateEvent, enableSave);

    setBottom(msgDisplayPane);
  }
  
///////////////////////////////////////////////////////////////
// Methods
///////////////////////////////////////////////////////////////  

  public void doSetReadonly(boolean v)
  {
    // Disabling is the inverse of the read-only flag: v true disables every collected command and
    // every config item widget.
    if (cmds != null && cmds.length > 0)
      for (int i = 0; i < cmds.length; i++)
        cmds[i].setEnabled(!v);
    
    for (Iterator it = configRows.keySet().iterator(); it.hasNext(); )
      ((BWidget)it.next()).setEnabled(!v);
  }

  /**
   * A null title becomes an empty label; the title bar is the first row of the grid, and config
   * rows added later stack beneath it.
   */
  protected BWidget buildTableDisplay(String title, Command[] buttons)
  {
    if (title == null)
      title = "";

    BWidget titlePane = makeSubTitle(title, buttons);

    BGridPane content = new BGridPane(1);
    content.setStretchColumn(0);
    content.setColumnAlign(BHalign.fill);
    content.setRowGap(0);
    
    content.add(null, titlePane);
    
    // Calling this again replaces configDisplayPane, so rows tracked in configRows then point into
    // the old grid.
    configDisplayPane = content;
    BScrollPane scroller = new BScrollPane(content);
    scroller.setViewportBackground(Theme.pane().getControlBackground());

    return makeInset(scroller);
  }

  /**
   * Builds a bar with white bold text on the 0x666666 grey fill; buttons, when given, sit in one
   * row on the right with the same grey behind them.
   */
  public static BPane makeSubTitle(String title, Command[] buttons)
  {
    BLabel labelW = new BLabel(title);
    labelW.setForeground(BColor.white.toBrush());
    labelW.setFont(Theme.widget().getBoldText());
    labelW.setHalign(BHalign.left);

    BGridPane gridW = new BGridPane(2);
    gridW.setColumnGap(5);
    gridW.add(null, labelW);

    BEdgePane edge = new BEdgePane();
    edge.setLeft(gridW);

    if (buttons != null && buttons.length > 0)
    {
      BGridPane buttonsPane = new BGridPane(buttons.length);
      for (int i = 0; i < buttons.length; i++)
        buttonsPane.add(null, makeButton(buttons[i], BColor.make(DISPLAY_TITLE_BG_COLOR)));
      edge.setRight(buttonsPane);
    }
    
    BBorderPane wrapper = new BBorderPane(edge, BInsets.make(3, 6, 3, 6));
    wrapper.setFill(BColor.make(DISPLAY_TITLE_BG_COLOR).toBrush());
    return wrapper;
  }
  
  public static BLabel makeNoteLabel(String text)
  {
    BFont f = BFont.make(Theme.label().getBoldText(), 2);

    BLabel label = new BLabel();
    label.setFont(f);
    label.setStyleClasses("trace");
    label.setText(text);
    
    return label;
  }

  
  /**
   * A null item is ignored. Example: with 2 collected commands and 3 new row commands, all has
   * length 5, with the old ones at indexes 0 to 1 and the new ones at 2 to 4.
   */
  public void addConfig(BConfigItem c, Command[] rowCommands)
  {
    if (c == null)
      return;
    
    // Links the item's modified topic to validateConfig, so any edit in the row triggers
    // validation and the save or OK button update.
    linkTo(c, BConfigItem.modified, validateConfig);
    
    BGridPane row = new BGridPane(1);
    row.add(null, c);

    BEdgePane edge = new BEdgePane();
    edge.setLeft(row);
    BBorderPane wrapper = new BBorderPane(edge, insets);
    wrapper.setBorder(BBorder.make("top(groove)"));
    
    if (rowCommands != null && rowCommands.length > 0)
    {
      Command[] all = new Command[(cmds == null ? 0 : cmds.length) + rowCommands.length];
      if (cmds != null) System.arraycopy(cmds, 0, all, 0, cmds.length);
      System.arraycopy(rowCommands, 0, all, all.length - rowCommands.length, rowCommands.length);
      cmds = all;
      BGridPane buttons = new BGridPane(rowCommands.length);
      for (int i = 0; i < rowCommands.length; i++)
        buttons.add(null, makeButton(rowCommands[i], null));
      edge.setRight(buttons);
    }

    // The returned property is what removeConfig later uses to drop the whole wrapper row.
    Property p = configDisplayPane.add(null, wrapper);
    configRows.put(c, p);
    resize();
  }
  
  public void removeAllConfigs()
  {

    // First detaches each item from its own row grid, then removes the wrapper rows whose
    // properties are still recorded; configRows must stay filled until after the second loop,
    // since it matches on its values.
    for (Iterator it = configRows.keySet().iterator(); it.hasNext(); )
    {
      BWidget w = (BWidget)it.next();
      BComponent parent = (BComponent)w.getParent();
      if (parent != null)
        parent.remove(w);
    }

    BBorderPane[] children = (BBorderPane[])configDisplayPane.getChildren(BBorderPane.class);
    for (int i = 0; i < children.length; i++)
    {
      if (configRows.containsValue(children[i].getPropertyInParent()))
        configDisplayPane.remove(children[i]);
    }
    
    configRows.clear();
  }
  
  public void removeConfig(BWidget c)
  {
    // An unknown widget returns null and nothing changes; otherwise the wrapper row is removed and
    // the dialog resized.
    Property p = (Property)configRows.remove(c);
    if (p != null)
    {
      configDisplayPane.remove(p);
      resize();
    }
  }
  
  /**
   * Assumes a center widget has been set. The height is capped at 450: a content height of 600
   * yields 450, while 300 stays 300.
   */
  public void computePreferredSize()
  {    
    getCenter().computePreferredSize();

    setPreferredSize(getCenter().getPreferredWidth(), Math.min(getCenter().getPreferredHeight(), 450));
  }

  protected void resize()
  {
    // Only a rounded dialog shell is resized; its size becomes its preferred size plus window
    // insets, and its screen position stays unchanged.
    if (getShell() instanceof BRoundedDialog)
    {
      BRoundedDialog d = (BRoundedDialog)getShell();
      Insets is = UiEnv.get().getWindowInsets(d);

      d.computePreferredSize();
      double h = d.getPreferredHeight() + is.top + is.bottom;
      double w = d.getPreferredWidth() + is.left + is.right;

      IRectGeom g = d.getScreenBounds();
      d.setScreenBounds(g.x(), g.y(), w, h);
    }
  }

  /**
   * Override to only allow the message pane to be set as the bottom.
   *
   * @param c the component.
   */
  public void setBottom(BWidget c)
  {
    if (c == msgDisplayPane)
      super.setBottom(c);
  }

  protected static BButton makeButton(Command cmd, BColor background)
  {
    BButton button = new BButton(cmd);
    button.setButtonStyle(BButtonStyle.toolBar);
    if (background != null)
      button.setBackground(background.toBrush());
    return button;
  }

  protected BWidget makeInset(BWidget widget)
  {
    BBorderPane inner = new BBorderPane(widget, BBorder.make("1px solid black"), BInsets.make(0, 0, 0, 0));
    BBorderPane outer = new BBorderPane(inner, BBorder.inset, BInsets.make(0, 0, 0, 0));
    return outer;
  }
  
////////////////////////////////////////////////////////////////
// Do methods
////////////////////////////////////////////////////////////////  
  
  public void doSetModified()
  {
  }
  
  public void doEnableSave(BBoolean v)
  {
    if (v == null)
      return;
    
    // Walks up the parent chain and acts on whichever comes first, a property sheet or a rounded
    // dialog; a null value, or neither ancestor, changes nothing.
    for (BComponent c = (BComponent)getParent(); c != null; c = (BComponent)c.getParent())
    {
      if (c instanceof BPropertySheet)
      {
        BWbShell shell = BWbShell.getWbShell(this);
        shell.getSaveCommand().setEnabled(v.getBoolean());
        break;
      }
      else if (c instanceof BRoundedDialog)
      {
        BRoundedPopup dialog = (BRoundedPopup)c;
        dialog.getOkButton().setEnabled(v.getBoolean());
        break;
      }
        
    }
  }
  
  /**
   * Final so the order holds: validate, resize for any layout change, then fire the result;
   * subclasses customise doValidate instead.
   */
  public final void doValidateConfig()
  {
    boolean isValid = doValidate();
    
    resize();
    
    fireValidateEvent(BBoolean.make(isValid));
  }
  
  /**
   * Default accepts every configuration, so save stays enabled unless a subclass overrides this.
   */
  public boolean doValidate()
  {
    return true;
  }
  
}
