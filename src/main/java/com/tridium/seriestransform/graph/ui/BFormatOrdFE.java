/*
 * Edits a BFormat value as plain text. Loading writes the format string into a text field, and
 * saving builds a new BFormat from the text. A custom parser and renderer colour %-delimited parts
 * of the pattern. A toolbar button and its menu run Browse commands. These open a history ord
 * chooser, starting from the field's text, and write the chosen ord back into the field. The ord
 * may first be relativized to the session. The shell captured in started supplies the browse base
 * and the relativize check.
 */
package com.tridium.seriestransform.graph.ui;

import com.tridium.history.ui.BHistoryOrdChooser;

import javax.baja.gx.BBrush;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BButton;
import javax.baja.ui.BMenu;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.text.BTextEditorOptions;
import javax.baja.ui.text.Segment;
import javax.baja.ui.text.TextParser;
import javax.baja.ui.text.TextRenderer;
import javax.baja.util.BFormat;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/*
 * Ord property field editor with format property support
 *
 */
public class BFormatOrdFE extends BWbFieldEditor
{

/////////////////////////////////////////////////////////////////
// Type
///////////////////////////////////////////////////////////////// 
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormatOrdFE.class);  
  
  private static BImage browseIcon = BImage.make("module://icons/x16/open.png");

///////////////////////////////////////////////////////////////
// Fields
///////////////////////////////////////////////////////////////

  private BTextField field;
  private Browse defaultBrowse;
  private BButton button;
  private BMenu menu;

  private BWbShell shell;      

/////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////// 
  public BFormatOrdFE()
  {
    // The field width is 30 columns; the parser splits the text into segments and the renderer
    // colours each one by segment type.
    field = new BTextField("", 30);
    field.setRenderer(new Renderer());
    field.setParser(new Parser());
    menu = new BMenu();
    // The default command drives the button and shows only an icon; the menu entry opens the same
    // chooser but shows the chooser's display name as its label.
    defaultBrowse = new Browse(BHistoryOrdChooser.TYPE.getTypeInfo(), true);
    menu.add(null, new Browse(BHistoryOrdChooser.TYPE.getTypeInfo(), false));
    button = new BButton(defaultBrowse);
    button.setMenuController(new MenuController());
    button.setButtonStyle(BButtonStyle.toolBar);
    // The button is shown only when the menu has entries; here the menu always holds one Browse
    // entry.
    if (button != null) button.setVisible(menu.getMenuItems().length > 0);

    BGridPane grid = new BGridPane(2);
    grid.setStretchColumn(0);
    grid.add(null, field);
    grid.add(null, button);
    setContent(grid);
    
    // Typing marks the editor modified, and pressing Enter in the field forwards to the editor's
    // actionPerformed.
    linkTo("lk0", field, BTextField.textModified, setModified);
    linkTo("lk1", field, BTextField.actionPerformed, actionPerformed);
  }

  @Override
   public void started() throws Exception
  {
    // Until started runs, shell is null, so Browse uses no base object and isRelativize skips the
    // active-ord comparison.
    shell = getWbShell();
  }

  protected void doSetReadonly(boolean b) {
    field.setEditable(!b);
    button.setEnabled(!b);
  }

  /**
   * The value must be a BFormat; any other type fails the cast.
   */
  protected void doLoadValue(BObject value, Context cx) {
    BFormat format = (BFormat) value;
    field.setText(format.getFormat());
  }

  /**
   * Ignores the incoming value and always returns a new BFormat from the current text.
   */
  protected BObject doSaveValue(BObject value, Context cx) throws Exception {
    return BFormat.make(field.getText());
  }

  private static class Renderer extends TextRenderer {
    public BBrush getForeground(Segment segment) {
      return BTextEditorOptions.make().getColorCoding().getColor(segment).toBrush();
    }
  }

  private static class Parser extends TextParser
  {
    // text enclosed in single '%' delimiters becomes segment type 6, the rest type 0
    protected Segment nextSegment()
    {
      Segment simple = parseWhitespace();
      if (simple != null) return simple;

      // Trace for "a%b%c": "a" ends before the percent sign as type 0, "%b%" becomes one type 6
      // segment including both delimiters, and "c" runs to the end as type 0; an unclosed "%ab"
      // stays type 6 up to the end of text.
      if (current == '%')
      {
        if (next != '%' || next == -1)
        {
          while (true)
          {
            if (!advance())
              return newSegment(6);
            if (current == '%')
            {
              advance();
              return newSegment(6);
            }
          }
        }
      }

      while (true)
      {
        if (!advance())
          return newSegment(0);
        if (current == '%')
        {
          if (next != '%' || next == -1)
            return newSegment(0);
        }
      }
    }
  }

  public boolean isRelativize(BOrd ord)
  {
    return isRelativize(ord, getCurrentContext(), shell);
  }  
  
  /**
   * A BBoolean "ordRelativize" facet in the context decides outright. Otherwise the ord is
   * relativized unless both it and the shell's active ord have more than one query and their first
   * or second queries differ in text.
   */
  public static boolean isRelativize(BOrd ord, Context cx, BWbShell shell)
  {
    if (cx != null)
    {
      BFacets facets = cx.getFacets();
      if (facets != null)
      {
        BObject relativize = facets.get("ordRelativize");
        if (relativize instanceof BBoolean)
          return ((BBoolean)relativize).getBoolean();
      }
    }

    if (shell != null)
    {
      OrdQuery[] activeQueries = shell.getActiveOrd().parse();
      OrdQuery[] ordQueries = ord.parse();

      if (activeQueries.length > 1 && ordQueries.length > 1)
      {
        if (!activeQueries[0].toString().equals(ordQueries[0].toString()))
          return false;
        if (!activeQueries[1].toString().equals(ordQueries[1].toString()))
          return false;
      }
    }
    return true;
  }  

/////////////////////////////////////////////////////////////////
// Browse
///////////////////////////////////////////////////////////////// 

  protected class Browse extends Command
  {
    public Browse(TypeInfo info, boolean def)
    {
      super(BFormatOrdFE.this, info.getDisplayName(null));
      this.def = def;
    }

    public CommandArtifact doInvoke()
    {
      BObject base = null;
      // Without a shell, the chooser opens with a null base object.
      if (shell != null)
        base = shell.getActiveOrdTarget().get();

      String str = field.getText();
      // Empty text is replaced with "null" so the chooser gets an ord to start from.
      if (str.length() == 0)
        str = "null";

      BOrd ord = BOrd.make(str);

      BHistoryOrdChooser chooser = (BHistoryOrdChooser)BHistoryOrdChooser.TYPE.getInstance();
      ord = chooser.openChooser(BFormatOrdFE.this, base, ord, getCurrentContext());
      // A null result leaves the field untouched.
      if (ord != null)
      {
        if (isRelativize(ord))
          ord = ord.relativizeToSession();
        
        field.setText(ord.toString());
      }
      return null;
    }

    /**
     * The default button command shows just the icon, and the menu entry shows just the label.
     */
    public String getLabel() { return def ? null : super.getLabel(); }
    public BImage getIcon() { return def ? browseIcon : null; }
    
    public TypeInfo info;
    public boolean def;
  }
  
  class MenuController implements BAbstractButton.MenuController
  {
    /**
     * Always reports the menu as distinct and always hands back the single menu built in the
     * constructor.
     */
    public boolean isMenuDistinct()
    {
      return true;
    }
    public BMenu getMenu(BAbstractButton src)
    {
      return menu;
    }
  }  
}
