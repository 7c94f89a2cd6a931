/*
 * Acts as a container of graph nodes whose result comes from a single terminal child node.
 * Resolving asks the first terminal child for its tables, using the query parameters carried by
 * NGraphNodeParams. It then wraps the first returned table under the graph's name and schema, and
 * getSchema reads the same first terminal child. doCheckSchema validates the child graph nodes,
 * and checkAdd keeps a running graph from gaining a second terminal node. The constructor hides
 * the inputs slot, and getAgents puts the wire sheet first among the views.
 */
package com.tridium.seriestransform.graph;

import com.tridium.seriestransform.NGraphNodeParams;
import com.tridium.seriestransform.terminal.BTerminalNode;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.ConfigException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.GraphNodeParams;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public class BTransformGraph extends BNodeContainer
{
///// STATIC MEMBERS /////
////////////////////////////////////////
////////// TYPE  ///////////
////////////////////////////////////////
  public static final Type TYPE = Sys.loadType(BTransformGraph.class);
  public Type getType() { return TYPE; }

///// Constant Members /////
  private static final Lexicon lex = Lexicon.make(BTransformGraph.class);
  /**
   * Resolved to text once when the class loads; the other two constants are lexicon keys that are
   * looked up only when their error is raised.
   */
  private static final String ERR_NO_TERMINAL = lex.getText("fault.msg.noterminal");
  private static final String ERR_MULTI_TERMINALS = "fault.msg.multiterminals";
  private static final String FAULT_MISCONFIGURED = "fault.msg.schema.invalidgraphconfig";

/*+ ------------------------------------------------------------
  //// NodeContainer methods
  BComponent methods
------------------------------------------------------------ +*/

  /**
   * Any component is a legal parent.
   */
  public boolean isParentLegal(BComponent parent) {
    return true;
  }

/*+ ------------------------------------------------------------
//// TransformGraph methods
------------------------------------------------------------ +*/

  
  /** 
   * @return the resolve object for this node container
   */
  protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] dataSources,
                                              GraphNodeParams nodeParams,
                                              BOrd codePath,
                                              Context cx)
      throws TransformException
  {
    // Only the first terminal child is used. Both conditions must hold, so params of any other
    // type fail with the same no-terminal error even when a terminal exists.
    Object[] terminalNodes = getChildren(BTerminalNode.class);
    if (terminalNodes.length > 0 && nodeParams instanceof NGraphNodeParams)
    {
      BTerminalNode terminalNode = (BTerminalNode)terminalNodes[0];
      BSeriesTransformTable[] result = 
          terminalNode.resolve(((NGraphNodeParams)nodeParams).getQueryParams(), codePath, cx );
      // Only the first table returned by the terminal is kept. It is wrapped so the result carries
      // this graph's name and schema instead of the terminal's table directly.
      return new BSeriesTransformTable[]{ new BTransformGraphTable(result[0], getName(), doGetSchema())};    
    }
    else {
      throw new ConfigException(ERR_NO_TERMINAL);
    }
  }

  
  /**
   * Returns the schema of the terminal node, or an empty
   * schema if the graph has no terminal node.
   *
   * @return the schema.
   */
  public BSeriesSchema getSchema()
  {
    Object[] terminalNodes = getChildren(BTerminalNode.class);
    // Without a terminal child, callers get a new empty schema rather than null.
    if (terminalNodes.length > 0)
      return ((BTerminalNode)terminalNodes[0]).doGetSchema();

    return new BSeriesSchema();
  }


  /** 
   * Leases every child graph node and fails if any of them
   * does not have an ok status.
   */
  public void doCheckSchema() throws ConfigException
  {
    final BGraphNode[] nodes = (BGraphNode[])getChildren(BGraphNode.class);
    for (int i=0; i<nodes.length; ++i)
    {
      final BGraphNode node = nodes[i];
      node.lease();
      // The loop stops at the first node whose status is not ok and names that node in the
      // message; nodes after it are not leased or checked.
      if (!node.getStatus().equals(BStatus.ok))
      {
        final String invalidMsg = lex.getText(FAULT_MISCONFIGURED, new String[] {node.getName()});
        throw new ConfigException(invalidMsg);
      }
    }
  }

/*+ ------------------------------------------------------------
//// TransformGraph methods
------------------------------------------------------------ +*/
  
  /** 
   * Rejects a second terminal node while the graph is running.
   */
  public final void checkAdd(String name, BValue value, int flags, 
                             BFacets facets, Context ctx) 
  {
    if (value instanceof BTerminalNode)
    {
      // While the graph is stopped, a terminal is accepted even if one already exists, so the
      // single-terminal rule applies only to additions made at run time.
      if (!isRunning()) return;
      
      Object[] terminalNodes = getChildren(BTerminalNode.class);
      if (terminalNodes.length > 0)
        throw new LocalizableRuntimeException("seriesTransform", ERR_MULTI_TERMINALS);
    }
    // Non-terminal values, and terminals that pass the check above, still go through the
    // superclass checks.
    super.checkAdd(name, value, flags, facets, ctx);
  }

  /**
   * Retrieve the Tab customized Icon.
   *
   */

  public BIcon getIcon()
  {
    // The icon ord comes from the lexicon and is looked up again on every call.
    return BIcon.make(BOrd.make(lex.getText("graph.icon")));
  }

  public BTransformGraph()
  {
    // The inputs slot inherited from the container is flagged hidden when present; if the lookup
    // returns null, nothing is changed.
    Slot inputsSlot = getSlot(transformInputs.getName());
    if (inputsSlot != null)
      setFlags(inputsSlot, Flags.HIDDEN);
  }

  
  /**
   * @override to get the Wire Sheet Tab open 
   */
  public AgentList getAgents(Context cx)
  {
    AgentList agents = super.getAgents(cx);
    agents.add("wiresheet:WireSheet");
    // Moving the wire sheet to the top makes it the first agent in the list, ahead of those
    // supplied by the superclass.
    agents.toTop("wiresheet:WireSheet");
    return agents;
  }
}
