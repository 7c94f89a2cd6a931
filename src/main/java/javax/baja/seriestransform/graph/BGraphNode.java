/*
 * Abstract base for nodes in a series-transform graph; each node carries a status, a fault cause
 * and two schema slots, transformInputs and transformOutput, through which nodes are linked.
 * resolve walks those links upstream, resolving every linked source node first, or following a
 * parent container's links when the source is that container. It then decodes the query arguments
 * addressed to this node and hands tables and arguments to doResolve, which subclasses override.
 * doSchemaCheck turns a ConfigException from the subclass's doCheckSchema into a fault. Some fw
 * notifications about input schema links ask the nearest enclosing BNodeContainer to recheck
 * schemas.
 */
package javax.baja.seriestransform.graph;

import com.tridium.seriestransform.NGraphNodeParams;
import com.tridium.seriestransform.NQueryParameters;
import com.tridium.seriestransform.graph.BNodeContainer;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.baja.agent.AgentList;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.registry.Registry;
import javax.baja.registry.TypeInfo;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.exceptions.ConfigException;
import javax.baja.seriestransform.exceptions.TransformException;
import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.LinkCheck;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

public abstract class BGraphNode
    extends BComponent
    implements BIStatus
{
    /**
     * Each instance computes its own illegal child list here; setIllegalChildTypes can replace it
     * later.
     */
    public BGraphNode()
    {
        initIllegalChildTypes();
    }

    @Override
    public BStatus getStatus()
    {
        return (BStatus)get(status);
    }

    public void setStatus(BStatus v)
    {
        set(status, v, null);
    }

    public String getFaultCause()
    {
        return getString(faultCause);
    }

    public void setFaultCause(String v)
    {
        setString(faultCause, v, null);
    }

    public BStatusSchema getTransformInputs()
    {
        return (BStatusSchema)get(transformInputs);
    }

    public void setTransformInputs(BStatusSchema v)
    {
        set(transformInputs, v, null);
    }

    public BStatusSchema getTransformOutput()
    {
        return (BStatusSchema)get(transformOutput);
    }

    public void setTransformOutput(BStatusSchema v)
    {
        set(transformOutput, v, null);
    }

    /**
     * Invokes the hidden schemaCheck action, which by the framework's action convention runs
     * doSchemaCheck.
     */
    public void schemaCheck()
    {
        invoke(schemaCheck, null, null);
    }

    public void fireSchemaModified(BSeriesSchema v)
    {
        fire(schemaModified, v, null);
    }

    @Override
    public Type getType()
    {
        return TYPE;
    }

    public final BSeriesTransformTable[] resolve(QueryParams params, BOrd assigned)
        throws TransformException
    {
        return resolve(params, assigned, null);
    }

    /**
     * A null params becomes a fresh NQueryParameters, and that one object is passed to every
     * upstream node. Sources resolve before this node's arguments are decoded, so the upstream
     * chain finishes first. Their tables, in link order, go to doResolve.
     */
    public final BSeriesTransformTable[] resolve(QueryParams params, BOrd assigned, Context cx)
        throws TransformException
    {
        if(null == params)
            params = new NQueryParameters();

        BSeriesTransformTable sources[] = resolveSources(params, assigned, cx);
        GraphNodeParams args = decodeArgs(params);
        return doResolve(sources, args, assigned, cx);
    }

    /**
     * Default hook returns null; subclasses override either this form or the context-taking one
     * below, which delegates here.
     */
    protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] tables, GraphNodeParams args, BOrd assigned)
        throws TransformException
    {
        return null;
    }

    protected BSeriesTransformTable[] doResolve(BSeriesTransformTable[] tables, GraphNodeParams args, BOrd assigned, Context cx)
        throws TransformException
    {
        return doResolve(tables, args, assigned);
    }

    public abstract BSeriesSchema getSchema();

    /**
     * Goes through the component space's fw hook with a reflect string naming getSchemaRpc rather
     * than calling getSchema directly; the result is cast to BSeriesSchema.
     */
    public final BSeriesSchema doGetSchema()
    {
        return (BSeriesSchema)getComponentSpace().fw(109, this, "reflect:getSchemaRpc", null, null);
    }

    public BSeriesSchema getSchemaRpc(Object arg, final Context cx)
    {
        return getSchema();
    }

    public abstract void doCheckSchema()
        throws ConfigException;

    /**
     * The fault is cleared only when doCheckSchema returns normally; on a ConfigException the node
     * is faulted with the exception's message and the schema slot statuses are left as they were.
     */
    public final void doSchemaCheck()
    {
        try
        {
            doCheckSchema();
            clearFault();
        }
        catch(ConfigException e)
        {
            markFault(e.getMessage());
        }
    }

    /**
     * Keeps only parameters whose slot path body lies under this node's own body, keyed by the
     * rest of the path: with body B, a parameter at B/window is stored as window and one at
     * B/sub/window as sub/window.
     */
    private final GraphNodeParams decodeArgs(QueryParams params)
    {
        String transformName = getSlotPath().getBody();
        NGraphNodeParams args = new NGraphNodeParams(params);
        SlotPath[] argSlots = params.getSlotPaths();
        for(int i = 0; i < argSlots.length; i++)
        {
            SlotPath argSlot = argSlots[i];
            String body = argSlot.getBody();
            // The slash stops a sibling whose name merely starts with this node's name, such as B2
            // beside B, from taking B's arguments.
            if(!body.startsWith(transformName + "/"))
                continue;
            BValue value = params.get(argSlot);
            args.put(body.substring(transformName.length() + 1), value);
        }

        return args;
    }

    /**
     * Takes this node's BLink children and resolves each qualifying source recursively, so a chain
     * resolves depth first and tables keep link order.
     */
    private final BSeriesTransformTable[] resolveSources(QueryParams params, BOrd assigned, Context cx)
        throws TransformException
    {
        List resolvedSources = new LinkedList();
        BLink children[] = (BLink[])getChildren(BLink.class);
        for(int i = 0; i < children.length; i++)
        {
            BLink link = children[i];
            link.activate();
            String sourceSlotName = link.getSourceSlotName();
            BComponent sourceComp = link.getSourceComponent();
            // Only links fed from a BStatusSchema slot of a graph node count as data sources; all
            // other links are skipped.
            if(!(sourceComp.get(sourceSlotName) instanceof BStatusSchema) || !(sourceComp instanceof BGraphNode))
                continue;
            // When the source is this node's own parent, compared by slot path ord, the parent is
            // not resolved as a node; its links addressed to this node are followed instead.
            if(sourceComp.getSlotPathOrd().equals(getParent().asComponent().getSlotPathOrd()))
            {
                resolveCompositedLinks(params, assigned, resolvedSources, (BNodeContainer)sourceComp, cx);
                continue;
            }
            BSeriesTransformTable resolved[] = ((BGraphNode)sourceComp).resolve(params, assigned, cx);
            for(int j = 0; j < resolved.length; j++)
                resolvedSources.add(resolved[j]);

        }

        return (BSeriesTransformTable[])resolvedSources.toArray(new BSeriesTransformTable[0]);
    }

    /**
     * Follows only container links whose target slot is TRNS_LNK_PREFIX plus this node's name,
     * appending the tables of each BGraphNode source to the shared list.
     */
    private final void resolveCompositedLinks(QueryParams params, BOrd assigned, List resolvedSources, BNodeContainer container, Context cx)
        throws TransformException
    {
        BLink children[] = (BLink[])container.getChildren(BLink.class);
        for(int i = 0; i < children.length; i++)
        {
            BLink link = children[i];
            String targetSlotName = BNodeContainer.TRNS_LNK_PREFIX + getName();
            if(link.getTargetSlotName().equals(targetSlotName))
            {
                link.activate();
                BComponent sourceComp = link.getSourceComponent();
                if(sourceComp instanceof BGraphNode)
                {
                    BSeriesTransformTable resolved[] = ((BGraphNode)sourceComp).resolve(params, assigned, cx);
                    for(int j = 0; j < resolved.length; j++)
                        resolvedSources.add(resolved[j]);

                }
            }
        }

    }

    /**
     * Unlike resolveSources, uses getLinks and keeps links whose source slot is named
     * transformOutput; a link that fails to activate or whose source is not a BGraphNode is
     * silently left out.
     */
    public final BGraphNode[] getSources()
    {
        List sources = new LinkedList();
        BLink links[] = getLinks();
        for(int j = 0; j < links.length; j++)
        {
            BLink link = links[j];
            String sourceSlotName = link.getSourceSlotName();
            String outputFieldName = transformOutput.getName();
            if(!sourceSlotName.equals(outputFieldName))
                continue;
            try
            {
                link.activate();
                BGraphNode source = (BGraphNode)link.getSourceComponent();
                sources.add(source);
            }
            catch(Exception e) { }
        }

        return (BGraphNode[])sources.toArray(new BGraphNode[0]);
    }

    /**
     * Names are qualified by source node name: a source avg with fields timestamp and value gives
     * avg.timestamp and avg.value. The HashSet drops duplicates and leaves the order undefined.
     */
    public final String[] getSrcFieldNames()
    {
        Set srcFields = new HashSet();
        BGraphNode sources[] = getSources();
        for(int j = 0; j < sources.length; j++)
        {
            BGraphNode srcNode = sources[j];
            String sourceName = srcNode.getName();
            BSeriesSchema srcSchema = srcNode.getSchema();
            String schemaFieldNames[] = srcSchema.getFieldNames();
            for(int i = 0; i < schemaFieldNames.length; i++)
            {
                String schemaFieldName = schemaFieldNames[i];
                srcFields.add(sourceName + '.' + schemaFieldName);
            }

        }

        return (String[])srcFields.toArray(new String[0]);
    }

    /**
     * Sets only the node status and cause; the two schema slots keep their status.
     */
    public final void markFault(String message)
    {
        setStatus(BStatus.fault);
        setFaultCause(message);
    }

    /**
     * Also resets both schema slots to ok and empties the cause.
     */
    public final void clearFault()
    {
        setStatus(BStatus.ok);
        getTransformInputs().setStatus(BStatus.ok);
        getTransformOutput().setStatus(BStatus.ok);
        setFaultCause("");
    }

    public AgentList getAgents(Context cx)
    {
        AgentList agList = super.getAgents(cx);
        agList.remove("wiresheet:WireSheet");
        return agList;
    }

    /**
     * A child is refused only when its TypeInfo is the same object as an entry in the illegal
     * list.
     */
    public final boolean isChildLegal(BComponent child)
    {
        TypeInfo ti[] = getIllegalChildTypes();
        TypeInfo childTi = child.getType().getTypeInfo();
        for(int i = 0; i < ti.length; i++)
        {
            if(childTi == ti[i])
                return false;
        }

        return true;
    }

    public boolean isParentLegal(BComponent v)
    {
        return v instanceof BNodeContainer;
    }

    public final TypeInfo[] getIllegalChildTypes()
    {
        return illegalChildTypes;
    }

    /**
     * Stores the given array itself; getIllegalChildTypes then returns that same array.
     */
    public final void setIllegalChildTypes(TypeInfo types[])
    {
        illegalChildTypes = types;
    }

    /**
     * Applies only when the target slot holds a BStatusSchema and the source slot has a value. The
     * source must then also be a BStatusSchema under a different slot name and on another
     * component. transformOutput to transformInputs passes on to super. transformOutput to
     * transformOutput, a non-schema source, or a link from this node to itself is invalid.
     */
    protected final LinkCheck doCheckLink(BComponent source, Slot sourceSlot, Slot targetSlot, Context cx)
    {
        BValue vTarget = get(targetSlot.getName());
        if(vTarget != null)
        {
            Type tTarget = vTarget.getType();
            if(tTarget == BStatusSchema.TYPE)
            {
                BValue vSource = source.get(sourceSlot.getName());
                if(vSource != null)
                {
                    Type tSource = vSource.getType();
                    String nTarget = targetSlot.getName();
                    String nSource = sourceSlot.getName();
                    boolean distinctSchemaSlots = (tTarget == BStatusSchema.TYPE) && (tSource == BStatusSchema.TYPE) && !nTarget.equals(nSource);
                    if(!distinctSchemaSlots || this == source)
                        return LinkCheck.makeInvalid(lex.getText(ERR_INVALID_LINK));
                }
            }
        }
        return super.doCheckLink(source, sourceSlot, targetSlot, cx);
    }

    /**
     * Before always passing on to super.fw, code 3 with a Property whose value is a BLink and code
     * 4 with a BLink as second argument trigger a schema recheck when that link is an input schema
     * link.
     */
    public final Object fw(int x, Object a, Object b, Object c, Object d)
    {
        switch(x)
        {
        case 3:
            if(a instanceof Property)
            {
                Property prop = (Property)a;
                if(prop.getType().equals(BLink.TYPE) && isInputSchemaLink((BLink)get(prop)))
                    checkForSchemaChange();
            }
            break;

        case 4:
            if((b instanceof BLink) && isInputSchemaLink((BLink)b))
            {
                checkForSchemaChange();
                break;
            }
            break;

        default:
            break;
        }
        return super.fw(x, a, b, c, d);
    }

    /**
     * A link counts as an input schema link when it is fed from a transformOutput slot, whatever
     * node it comes from.
     */
    private final boolean isInputSchemaLink(BLink link)
    {
        return link.getSourceSlotName().equals(transformOutput.getName());
    }

    /**
     * Forces a check only on the first BNodeContainer found up the parent chain; with none,
     * nothing happens.
     */
    private final void checkForSchemaChange()
    {
        BComplex parent = getParent();
        for(; parent != null; parent = parent.getParent())
            if(parent instanceof BNodeContainer)
            {
                ((BNodeContainer)parent).forceSchemaCheck();
                return;
            }

    }

    private final void initIllegalChildTypes()
    {
        Registry reg = Sys.getRegistry();
        // The types the registry returns for BGraphNode's own TypeInfo become the default illegal
        // children.
        illegalChildTypes =  reg.getTypes(TYPE.getTypeInfo());
    }
    public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, BStatus.DEFAULT, null);
    public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
    /**
     * Of the four state properties, only transformInputs is writable.
     */
    public static final Property transformInputs = newProperty(Flags.TRANSIENT | Flags.SUMMARY, new BStatusSchema(), null);
    public static final Property transformOutput = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, new BStatusSchema(), null);
    public static final Action schemaCheck = newAction(Flags.HIDDEN, null);
    public static final Topic schemaModified = newTopic(Flags.HIDDEN, null);
    public static final Type TYPE;
    public static final Log log;
    protected static final Lexicon lex;
    protected static final String SCHEMA_FAULT_INVALID_FIELD = "fault.msg.schema.invalidField";
    protected static final String SCHEMA_FAULT_INVALID_TYPE = "fault.msg.schema.invalidType";
    protected static final String SCHEMA_FAULT_UNMATCHED_FIELD = "fault.msg.schema.unmatchedfields";
    protected static final String SCHEMA_FAULT_NO_SOURCES = "fault.msg.schema.nosources";
    private static final String ERR_INVALID_LINK = "graphnode.link.invalidsource";
    private TypeInfo illegalChildTypes[];

    static
    {
        TYPE = Sys.loadType(BGraphNode.class);
        log = Log.getLog("seriesTransform");
        lex = Lexicon.make(BGraphNode.class);
    }
}
