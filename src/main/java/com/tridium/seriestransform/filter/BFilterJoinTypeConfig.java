/*
 * Holds the query builder's join choice, "match all" or "match any", as one config row with a
 * label and a field editor for BMatchTypeEnum. A constructor first runs init to create the editor,
 * then buildUI loads the chosen value and lays out the row. Edits in the editor fire this item's
 * modified topic. getMatchType reads the editor's current value back when the query is saved.
 */
package com.tridium.seriestransform.filter;

import com.tridium.seriestransform.graph.ui.BConfigItem;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BFilterJoinTypeConfig extends BConfigItem
{

 /*----------------------------------------------------------------------------
  *                                Constructors
  *----------------------------------------------------------------------------*/
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFilterJoinTypeConfig.class);

  public BFilterJoinTypeConfig(String matchType)
  {
    // init must run before buildUI, because buildUI loads the value into matchTypeEditor, which
    // init creates.
    init();
    BMatchTypeEnum type = BMatchTypeEnum.DEFAULT;

    if(matchType != null)
    {
      // An enum tag is used as is; otherwise "or" or "and" in any letter case gives matchAny or
      // matchAll, so "AND" yields matchAll. Null or any other text keeps DEFAULT.
      if(BMatchTypeEnum.DEFAULT.getRange().isTag(matchType))
        type = BMatchTypeEnum.make(matchType);
      else if (matchType.toLowerCase().equals("or"))
        type = BMatchTypeEnum.matchAny;
      else if (matchType.toLowerCase().equals("and"))
        type = BMatchTypeEnum.matchAll;
    }

    buildUI(type);
  }

  public BFilterJoinTypeConfig(BMatchTypeEnum matchType)
  {
    init();
    buildUI(matchType);
  }

  public BFilterJoinTypeConfig()
  {
    this(BMatchTypeEnum.DEFAULT);
  }

  /**
   *  Layout consists of a grid pane that has the status icon, a label
   *  and the match type editor.
   */
  private final void buildUI(BMatchTypeEnum matchType)
  {
    matchTypeEditor.loadValue(matchType);

    BGridPane gp = new BGridPane(4);
    gp.add("warning" , statusIcon);
    gp.add("description", new BLabel(DESC));
    gp.add("matchType", matchTypeEditor);
    setCenter(gp);
    // The builder links this item's modified topic to its own setModified, so a changed join type
    // marks the whole editor dirty.
    linkTo(matchTypeEditor, BWbFieldEditor.actionPerformed, BFilterJoinTypeConfig.modified);
  }

  public BMatchTypeEnum getMatchType() throws Exception
  {
    // BBqlFilterQueryBuilder.saveQuery joins rows with "AND" for matchAll and "OR" for any other
    // value.
    return (BMatchTypeEnum) matchTypeEditor.saveValue();
  }

  /**
   * Set read only on the config.
   */
  public void setReadonly(boolean b)
  {
    readonly = b;
    // Read-only disables only the editor; the flag is kept for getReadonly.
    matchTypeEditor.setEnabled(!readonly);
  }

  /**
   * Check to see if its readonly.
   */
  public boolean getReadonly()
  {
    return readonly;
  }

 /*-----------------------------------------------------------------------
  *                              Class data
  *-----------------------------------------------------------------------*/

  private static final Lexicon lex = Lexicon.make(BFilterJoinTypeConfig.class);
  private static final String DESC = lex.getText("bqlfilter.matchtype.desc");

  private BWbFieldEditor  matchTypeEditor;
  private boolean readonly;

  private final void init()
  {
    matchTypeEditor = BWbFieldEditor.makeFor(BMatchTypeEnum.DEFAULT);
    readonly = false;
  }
}
