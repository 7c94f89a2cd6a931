/*
 * Holds graph nodes and wires each child's transform inputs to a BStatusSchema slot on this
 * container. The slot is named with the prefix plus the child's name, and the link on the child is
 * named with the prefix plus the container's name. For container c1 holding avg, that gives slot
 * lnkavg and link lnkc1. Start-up wires or repairs the children, adding a child drops its links to
 * other containers, and removing a child unwires it. Schema checks go through the hidden
 * forceSchemaCheck action, which checks each child and then the container.
 */
package com.tridium.seriestransform.graph;

import java.util.LinkedList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.registry.TypeInfo;
import javax.baja.seriestransform.exceptions.ConfigException;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.seriestransform.graph.BStatusSchema;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.SlotCursor;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

public abstract class BNodeContainer extends BGraphNode
{

	public BNodeContainer()
	{
		setIllegalChildTypes(new TypeInfo[0]);
	}

	@Override
	public void stationStarted() throws Exception
	{
		Object children[] = getChildren(BGraphNode.class);
		for (int i = 0; i < children.length; i++)
		{
			BGraphNode node = (BGraphNode) children[i];
			// Leases each child to depth 3 so its slots and links are loaded before wiring.
			node.lease(3);
			compositeNode(node);
		}

		forceSchemaCheck();
	}

	@Override
	public void started() throws Exception
	{
		String linkName = TRNS_LNK_PREFIX + getName();
		Property props[] = getDynamicPropertiesArray();
		//first crawl through all children and check the links they are attached by.
		BOrd ord = getOrdInSession();
		for (int i = 0; i < props.length; i++)
		{
			Property prop = props[i];
			BValue child = get(prop);
			if (child instanceof BGraphNode)
			{
				BGraphNode node = (BGraphNode) child;
				node.lease();
				BLink links[] = node.getLinks();
				for (int j = 0; j < links.length; j++)
				{
					BLink link = links[j];
					String name = link.getName();
					// A prefixed link under another name is removed together with this container's
					// input slot for that child, and compositeNode rebuilds both under the current
					// names. A link with the right name only has its source ord reset to this
					// container's current ord.
					if (name.startsWith(TRNS_LNK_PREFIX))
					{  // fix children link names
						if (!name.equals(linkName))
						{
							node.remove(link);
							String slotName = TRNS_LNK_PREFIX + node.getName();
							if (get(slotName) != null)
								remove(slotName);
							compositeNode(node);
						}
						else
						{
							// fix link
							link.setSourceOrd(ord);
						}

					}
				}
			}
		}
	}

	/**
	 * We have a new child.  Drop links it has from other containers,
	 * link it to this container and check its schema.
	 */
	@Override
	public void added(Property property, Context ctx)
	{
		BValue val = get(property);
		if (val instanceof BGraphNode && isRunning())
		{
			BGraphNode node = (BGraphNode) val;
			node.lease();
			BLink links[] = node.getLinks();
			for (int i = 0; i < links.length; i++)
			{
				try
				{
					BLink link = links[i];
					BOrd ord = link.getSourceOrd();
					// Links whose source resolves to a different BNodeContainer are dropped so the
					// child is wired to only this container; links that do not resolve are left in
					// place.
					BObject obj = ord.get(this);
					if (obj instanceof BNodeContainer)
						if (obj != this)
							node.remove(link);
				}
				catch (UnresolvedException ue)
				{
					//ignore unresolved links
				}
			}
			compositeNode(node);
			// A ConfigException marks the child faulted with its message; a passing check clears
			// any earlier fault.
			try
			{
				node.doCheckSchema();
				node.clearFault();
			}
			catch (ConfigException ce)
			{
				node.markFault(ce.getMessage());
			}
		}
		super.added(property, ctx);
	}

	public void checkRemove(Property property, Context context)
	{
		BValue val = get(property);
		if ((val instanceof BGraphNode) && isRunning())
		{
			BGraphNode node = (BGraphNode) val;
			// The child is unwired before super.checkRemove runs, and the schema is then checked
			// again without it.
			decompositeNode(node);
			forceSchemaCheck();
		}
		super.checkRemove(property, context);
	}

	/**
	 * When a link from a node's output is removed, the schema is checked again.
	 */
	@Override
	public void removed(Property property, BValue val, Context ctx)
	{
		if ((val instanceof BLink) && isRunning())
		{
			BLink link = (BLink) val;
			if (link.getSourceSlotName().equals(BGraphNode.transformOutput.getName()))
			{
				forceSchemaCheck();
			}
		}
		super.removed(property, val, ctx);
	}

	/**
	 * When a child node is changed outside of decoding, the schema is checked again.
	 */
	@Override
	public void changed(Property prop, Context ctx)
	{
		// Skipping the decoding context keeps loading from triggering schema checks.
		if (ctx != Context.decoding)
		{
			BValue val = get(prop);

			if (val instanceof BGraphNode)
				forceSchemaCheck();
		}
	}

	private final ParameterSlot[] getParameterSlots(BGraphNode graphNode)
	{
		ParameterSlot slotArr[] = null;
		if (graphNode instanceof BNodeContainer)
		{
			// A nested container contributes its own children's slots, so the search goes down
			// through every level.
			BNodeContainer container = (BNodeContainer) graphNode;
			graphNode.lease(3);
			slotArr = container.getParameterSlots();
		}
		else
		{
			String path = graphNode.getSlotPath().toString();
			List<ParameterSlot> listSlots = new LinkedList<ParameterSlot>();
			Property props[] = graphNode.getFrozenPropertiesArray();
			for (int i = 0; i < props.length; i++)
			{
				Property prop = props[i];
				BObject value = prop.getType().getInstance();
				// A frozen property qualifies only if it is writable, not hidden, not a
				// BStatusSchema, not transformInputs, and its type's instance is a BSimple. Each
				// result keeps the child's slot path and flags, with COMPOSITE added.
				if (!Flags.isReadonly(graphNode, prop) && !Flags.isHidden(graphNode, prop))
					if (!prop.getType().equals(BStatusSchema.TYPE))
						if (prop != BGraphNode.transformInputs)
							if (value instanceof BSimple)
							{
								Type type = prop.getType();
								listSlots.add
									(new ParameterSlot
										(
											path,
											prop.getName(),
											type,
											graphNode.getFlags(prop) | Flags.COMPOSITE
										)
									);
							}

			}

			slotArr = new ParameterSlot[listSlots.size()];
			listSlots.toArray(slotArr);
		}
		return slotArr;
	}

	/**
	 * Returns true only when the node has a frozen BSeriesSchema property; nodes without one are
	 * never wired.
	 */
	private final boolean canCompositeNode(BGraphNode node)
	{
		node.lease();
		for (SlotCursor cursor = node.getSlots(); cursor.next();)
		{
			Slot slot = cursor.slot();
			if (slot.isFrozen() && slot.isProperty())
			{
				Property property = slot.asProperty();
				if (property.getType() == BSeriesSchema.TYPE)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Links a child node's transform inputs to a new status slot on this container.
	 */
	protected void compositeNode(BGraphNode node)
	{
		if (!isRunning())
			return;
		if (node == null)
			return;
		if (!canCompositeNode(node))
			return;
		BLink links[] = node.getLinks();
		for (int i = 0; i < links.length; i++)
		{
			BLink link = links[i];
			// Only links into transformInputs are considered. Each one is activated before its
			// source is compared: an existing link from this container ends the method, and a link
			// from anywhere else is removed.
			if (!link.getTargetSlotName().equals(transformInputs.getName()))
				continue;
			link.activate();
			if (link.getSourceComponent() == this)
				return;
			node.remove(link);
		}

		//the node is not linked to this container yet.
		String displayName = node.getDisplayName(null) + TRNS_LNK_DISPLAY_SUFFIX;
		String slotName = TRNS_LNK_PREFIX + node.getName();
		// If the input slot already exists, nothing is added. Otherwise the slot gets the SUMMARY
		// and COMPOSITE flags, the child's link is added or replaces a slot of the same name, and
		// the slot's display name is the child's display name followed by the suffix.
		if (get(slotName) == null)
		{
			Property prop = add(slotName, new BStatusSchema(), Flags.SUMMARY | Flags.COMPOSITE, BFacets.NULL, null);
			BLink link = new BLink(getOrdInSession(), slotName, transformInputs.getName(), true);
			String linkName = TRNS_LNK_PREFIX + getName();
			BValue val = node.get(linkName);
			if (val == null)
				node.add(linkName, link);
			else
				node.set(linkName, link);
			link.activate();
			setDisplayName(prop, BFormat.make(displayName), null);
		}
	}

	protected void decompositeNode(BGraphNode node)
	{
		if (!isRunning())
			return;
		if (node == null)
			return;
		BLink links[] = node.getLinks();
		for (int i = 0; i < links.length; i++)
		{
			BLink link = links[i];
			try
			{
				BComponent comp = link.getSourceComponent();
				// Only links whose source is this container and whose source slot still exists
				// here are removed, along with that slot; unresolved links are ignored.
				if ((comp != null) && (comp == this))
				{
					String slotName = link.getSourceSlotName();
					if (get(slotName) != null)
					{
						node.remove(link);
						remove(slotName, null);
					}
				}
			}
			catch (UnresolvedException ue)
			{ //ignore unresolved links
			}
		}
	}

	public static final String TRNS_LNK_PREFIX = "lnk";
	private static final String TRNS_LNK_DISPLAY_SUFFIX = "input";

	////////////////////////////////////////////////////////////////
	// Miscellany
	////////////////////////////////////////////////////////////////
	public static final Action forceSchemaCheck =
		newAction(Flags.HIDDEN, null);

	public void forceSchemaCheck()
	{
		// Goes through the hidden action instead of checking directly; the action's work is done
		// in doForceSchemaCheck.
		invoke(forceSchemaCheck, null, null);
	}

	public void doForceSchemaCheck()
	{
		BGraphNode children[] = (BGraphNode[]) getChildren(BGraphNode.class);
		for (int i = 0; i < children.length; i++)
		{
			BGraphNode node = children[i];
			// A failing child check is swallowed so the remaining children are still checked. The
			// container's own check runs last and is not wrapped.
			try
			{
				node.schemaCheck();
			}
			catch (Exception e)
			{
			}
		}

		schemaCheck();
	}

	@Override
	public Type getType()
	{
		return TYPE;
	}

	public static final Type TYPE = Sys.loadType(BNodeContainer.class);

	public ParameterSlot[] getParameterSlots()
	{
		// Collects each child's slots, in child order, into one array; a container with no graph
		// children gives an empty array.
		List<ParameterSlot> result = new LinkedList<ParameterSlot>();
		BGraphNode children[] = (BGraphNode[]) getChildren(BGraphNode.class);
		for (int i = 0; i < children.length; i++)
		{
			ParameterSlot paramSlot[] = getParameterSlots(children[i]);
			for (int k = 0; k < paramSlot.length; k++)
			{
				result.add(paramSlot[k]);
			}
		}

		ParameterSlot arr[] = new ParameterSlot[result.size()];
		result.toArray(arr);
		return arr;
	}
}
