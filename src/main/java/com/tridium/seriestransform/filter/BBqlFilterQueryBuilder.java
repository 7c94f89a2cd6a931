package com.tridium.seriestransform.filter;

import com.tridium.bql.compiler.BqlTokenizer;
import com.tridium.bql.compiler.Token;
import com.tridium.seriestransform.graph.ui.BConfigEditor;
import com.tridium.seriestransform.graph.ui.BConfigItem;
import com.tridium.ui.BRoundedPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.baja.gx.BImage;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.util.Lexicon;

/**
 * BqlFilterQueryBuilder is used to construct BQL queries
 * via the workbench using a visual interface. It is also
 * used by the FE used on the BqlFilterNode.
 *
 */
public class BBqlFilterQueryBuilder extends BConfigEditor
{

  public Type getType() {return TYPE; }

  /**
   * Opens a builder for the node in a popup and returns the
   * resulting query, or null if the popup was not confirmed.
   */
  public static String open(BWidget context, BBqlFilterNode node)
        throws Exception
  {
    // A null node fails fast, since the constructor leases it and reads its schema.
    if (node == null)
      throw new Exception("BqlFilterNode cannot be NULL");

    BBqlFilterQueryBuilder builder = new BBqlFilterQueryBuilder(node);
    // Any return other than OK yields null.
    int retCode = BRoundedPopup.open(context, TITLE, builder, BDialog.OK | BDialog.CANCEL);

    // if user chose not to save, return null.
    if (retCode != BDialog.OK)
      return null;
    else
      return builder.saveQuery();
  }

 /*----------------------------------------------------------------------------
  *                                Methods
  *----------------------------------------------------------------------------*/

  /**
   * Builds the layout from the loaded schema and query.
   */
  private final void buildUI()
  {
    // construct a content pane and set as the editors center content
    setCenter(super.buildTableDisplay(PREDICATES_SECTION,
      new Command[]{new AddMatchCmd(this)}));
    // The join type is read from the raw query before the matches are parsed, because parseMatches
    // drops every AND/OR token.
    joinTypeConfig = makeJoinType(srcQuery);
    linkTo(joinTypeConfig, BConfigItem.modified, setModified);
    this.addConfig(joinTypeConfig, new Command[0]);

    // reconstruct the joins and matches based on the loaded query
    this.parseMatches(srcQuery);
  }

  /**
   *  Encapsulates construction of a join type config.
   *  If the query contains " and " after its first character the match
   *  type is "match all", otherwise "match any".
   */
  private final BFilterJoinTypeConfig makeJoinType(String query)
  {
    BMatchTypeEnum  type = BMatchTypeEnum.matchAny;

    if (query != null)
    {

      // check for an and, assumes match all.
      if (query.toLowerCase().indexOf(" and ") > 0)
      {
        type = BMatchTypeEnum.matchAll;
      }
    }

    return new BFilterJoinTypeConfig(type);

  }

 /*----------------------------------------------------------------------------
  *                                parseMatches
  *----------------------------------------------------------------------------*/

  /**
   * Parse the input query into individual match expressions.
   */
  private final void parseMatches(String query)
  {
    // Expects a flat list of predicates separated by AND or OR. Each predicate is a property path,
    // one operator token and one value token. For "a.b = 5 and c > 2" this makes rows (a.b, =, 5)
    // and (c, >, 2).
    BqlTokenizer    tok = new BqlTokenizer(query);
    Token           token = tok.next();
    String          prop;

    // Ends only when EOF is seen at the start of a predicate.
    while (true)
    {
      // if we hit the eof, flop out of here
      if (token.type == Token.EOF)
        break;

      // strip out and or or.  We will do joins a bit differently
      if (token.lex.equalsIgnoreCase("and") || token.lex.equalsIgnoreCase("or"))
        token = tok.next();

      prop = token.lex;

      // join dotted path segments until we hit the operator
      token = tok.next();
      // Each DOT is followed by one segment, so a.b.c becomes the single property "a.b.c".
      while (token.type==Token.DOT)
      {
        token = tok.next();
        prop = prop + '.' + token.lex;
        token = tok.next();
      }

      // token is now the operator
      String op = token.lex;

      // now let's grab the value
      token = tok.next();
      String val = token.lex;

      // move on and build the matchConfig
      token = tok.next();

      this.makeMatchConfig(prop,op,val);
    }
  }

  /**
   * All three arguments are null for a blank row added by the add command.
   */
  private final BFilterMatchConfig makeMatchConfig(String prop, String op, String val)
  {
    BFilterMatchConfig m = new BFilterMatchConfig(srcSchema, prop, op, val);
    RemoveMatchCmd r = new RemoveMatchCmd(this, m);
    linkTo(m, BConfigItem.modified, setModified);
    this.addConfig(m, new Command[]{r});

    // remember to add matchConfig to rows.
    rows.add(m);

    // return match config for caller's needs.
    return m;
  }

 /*----------------------------------------------------------------------------
  *                                saveQuery
  *----------------------------------------------------------------------------*/

  /**
   * Gather the query for the entire filter builder.
   */
  public String saveQuery() throws Exception
  {
    // Rows are joined in list order with a single AND or OR, and no rows gives an empty string.
    // Rows saving as "a = 1" and "b = 2" under match all give "a = 1 AND b = 2".
    String ret = "";
    String joinStr = joinTypeConfig.getMatchType() == BMatchTypeEnum.matchAll ? "AND" : "OR";
    Iterator iter = rows.iterator();
    BFilterMatchConfig m = null;

    while(iter.hasNext())
    {
      m = (BFilterMatchConfig)iter.next();
      ret = ret+m.saveMatch();

      if(iter.hasNext())
        ret = ret+' '+joinStr+' ';
    }

    return ret;
  }

 /*----------------------------------------------------------------------------
  *                                setReadonly
  *----------------------------------------------------------------------------*/

  /**
   * Set this sucker as readonly.
   */
  public void setReadonly(boolean b)
  {
    readonly = b;
    joinTypeConfig.setReadonly(readonly);

    Iterator iter = rows.iterator();
    BFilterMatchConfig mtchCfg = null;
    while(iter.hasNext())
    {
      mtchCfg = (BFilterMatchConfig)iter.next();
      mtchCfg.setReadonly(readonly);
    }
  }

  /**
   * Get read only for the editor.
   */
  public boolean getReadonly()
  {
    return readonly;
  }

 /*----------------------------------------------------------------------------
  *                                Nested Classes
  *----------------------------------------------------------------------------*/

  /**
   * Local add cmd, used for adding match configs to the editor panel.
   */
  private class AddMatchCmd extends Command
  {
    public AddMatchCmd(BWidget widget)
    {
      super(widget, "");
    }

    public CommandArtifact doInvoke() throws Exception
    {
      BBqlFilterQueryBuilder.this.makeMatchConfig(null,null,null);
      BBqlFilterQueryBuilder.this.setModified();
      return null;
    }

    public BImage getIcon()
    {
      return BBqlFilterQueryBuilder.addIcon;
    }
  }

  /**
   * Remove cmd for removing a single match config.
   */
  private class RemoveMatchCmd extends Command
  {
    public RemoveMatchCmd(BWidget widget, BFilterMatchConfig config)
    {
      super(widget, "");
      this.config=config;
    }

    public CommandArtifact doInvoke() throws Exception
    {
      // drop the match config from the rows
      BBqlFilterQueryBuilder.this.rows.remove(config);

      // remove the match config from the layout.
      BBqlFilterQueryBuilder.this.removeConfig(config);

      // mark as modified
      BBqlFilterQueryBuilder.this.setModified();

      // return null
      return null;
    }

    public BImage getIcon()
    {
      return BBqlFilterQueryBuilder.minusIcon;
    }

    private BFilterMatchConfig config = null;
  }

 /*----------------------------------------------------------------------------
  *                                Constructor/Init
  *----------------------------------------------------------------------------*/

  private final void init()
  {
    readonly = false;

    // create the table of joins
    rows = new ArrayList();
  }

  /**
   * Default constructor; builds no layout.
   */
  public BBqlFilterQueryBuilder()
  {
    // Leaves joinTypeConfig null, so saveQuery and setReadonly need the layout built by the node
    // constructor.
    init();
  }

  /**
   * Constructs a BqlFilterQueryBuilder based on the
   * supplied node.
   */
  public BBqlFilterQueryBuilder(BBqlFilterNode node)
  {
    init();

    // Lease before reading the schema and query text.
    node.lease();

    // set the filter text and the schema
    srcSchema = node.doGetSchema();
    srcQuery = node.getQueryText();

    // build layout
    this.buildUI();
  }

 /*-----------------------------------------------------------------------
  *                              Class data
  *-----------------------------------------------------------------------*/

  private static final Lexicon lex = Lexicon.make(BBqlFilterQueryBuilder.class);
  private static final String TITLE =
    lex.getText("filterQueryBuilder.title");
  private static final String PREDICATES_SECTION =
    lex.getText("bqlFilterEditor.section.predicates");

  private BSeriesSchema srcSchema;  // src schema to pass to match configs
  private String srcQuery;          // query to build editor from
  private boolean readonly;         // read only creates an all readonly filter builder

  /**
   * Row order is the order of predicates in the saved query.
   */
  private List rows;                // matches table
  private BFilterJoinTypeConfig joinTypeConfig;

  public static final Type TYPE = Sys.loadType(BBqlFilterQueryBuilder.class);
}
