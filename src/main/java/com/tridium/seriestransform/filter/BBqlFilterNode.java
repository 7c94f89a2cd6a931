package com.tridium.seriestransform.filter;

import com.tridium.bql.compiler.BqlTokenizer;
import com.tridium.bql.compiler.ExprParser;
import com.tridium.bql.expression.ExprEngine;
import com.tridium.seriestransform.SeriesColumn;

import java.util.LinkedList;

import javax.baja.naming.BOrd;
import javax.baja.query.BExpression;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BBqlFilterNode is a query-type filter that accepts BQL
 * expressions as an input. This input text is parsed into a BQL
 * expression, which is evaluated by the ExprEngine to determine
 * whether the given table accepts records in the input table. For a
 * list of features and functionality supported by BQL expressions,
 * see the documentation for the BQL expression language .
 *
 * @see BBqlFilterTable
 */
public class BBqlFilterNode extends BGraphNode
{

  public String getQueryText() { return getString(queryText); }
  /**
   * Setting the query while the node is running reparses it in changed().
   */
  public void setQueryText(String v) { setString(queryText, v, null); }
  /**
   *  This is the query text slot.
   */
 /*-
    @defaultValue ""
   */
  public static final Property queryText =
    newProperty(0, "", null);

  /**
   * @exclude
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBqlFilterNode.class);

  protected BSeriesTransformTable[] doResolve(
    BSeriesTransformTable[] inputs, GraphNodeParams params, BOrd base)
  {
    // One filter table per input, in input order. No inputs gives an empty array.
    LinkedList output = new LinkedList();
    for (int i=0 ; i < inputs.length ; ++i)
    {
      BSeriesTransformTable table = inputs[i];
      output.add(new BBqlFilterTable (this, table));
    }

    return (BSeriesTransformTable[]) output.toArray(new BSeriesTransformTable[0]);
  }

  public BSeriesSchema getSchema()
  {
    // Without a source only the timestamp column is known;
    // with a source its schema is passed through unchanged.

    BSeriesSchema ret = new BSeriesSchema();
    // Placeholder schema holding only a timestamp column, with the default time as its minimum.
    ret.add(SeriesColumn.COL_TIMESTAMP, BAbsTime.TYPE.getTypeSpec(), 0,
            BFacets.make(BFacets.MIN, BAbsTime.DEFAULT),null);

    // Only the first source's schema is returned, and any further sources are ignored.
    BGraphNode[] inputs = getSources();
    if (inputs.length > 0)
    {
      // get the schema of the input
      inputs[0].lease();
      return inputs[0].doGetSchema();
    }

    return ret;
  }


  /**
   * Compiles the query once at start. While expr is null, accept rejects every record.
   */
  public void started()
  {
    try
    {
      // Parse the expression tree.
      expr = parser.parse(new BqlTokenizer(this.getQueryText()));

      // clear any fault
      setStatus(BStatus.ok);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // An empty query still faults if it fails to parse, but it does not post the
      // invalid-expression message.
      if (getQueryText().length() > 0)
      { 
      	getTransformInputs().setValue("Invalid BQL expression.");
      }

      // set fault
      setStatus(BStatus.fault);
      expr = null;
    }
  }

  public void changed(Property p, Context cx)
  {
    super.changed(p, cx);
    if (isRunning())
    {
      // Changes applied while decoding are not parsed here; started() parses the query text when
      // the node starts.
      if (cx!=Context.decoding)
      {
        if (p.equals(queryText))
        {
          try
          {
            // Parse the expression tree.
            expr = parser.parse(new BqlTokenizer(this.getQueryText()));

            // clear any fault
            setStatus(BStatus.ok);
          }
          catch (Exception e)
          {
            e.printStackTrace();
            if (getQueryText().length() > 0)
            { 
        	  getTransformInputs().setValue("Invalid BQL expression.");
            }

            // set fault
            setStatus(BStatus.fault);
            expr = null;
          }
        }
      }
    }
  }

  /**
   * A record passes only when the expression evaluates to BBoolean true. Any other result, or no
   * compiled expression, rejects it.
   */
  public boolean accept(BObject o)
  {
    if (expr != null)
    {
      BObject result = exprEngine.evaluate(expr, o, null);
      return result instanceof BBoolean && ((BBoolean)result).getBoolean();
    }

    return false;
  }

  public void doCheckSchema()
  {
    // mark the transform inputs as ok
    getTransformInputs().setStatus(BStatus.ok);
    getTransformInputs().setValue("schema");
  }

  public BIcon getIcon()
  { 
    return BIcon.make(BOrd.make(lex.getText("filter.icon")));
  }
  
  private final void init()
  {
    expr = null;
    // One engine per node, reused for every record evaluation.
    exprEngine = new ExprEngine(null);
  }

  /**
   * Construct a BqlFilterNode, and perform one-time initialization.
   */
  public BBqlFilterNode()
  {
    init();
  }

 /*-----------------------------------------------------------------------
  *                              Class data
  *-----------------------------------------------------------------------*/
  private static final ExprParser parser = new ExprParser();
  private BExpression expr;
  private ExprEngine exprEngine;

}
