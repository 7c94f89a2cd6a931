/*
 * Builds the navigation popup menu for components and adds a command that resolves a transform
 * graph. doMakeMenu first decides from the target's permissions and component space whether it is
 * read-only. It then adds a views submenu, the resolve command when allowed, and either a copy
 * command alone or the full set of edit commands. The helper methods disable the rename,
 * display-name, reorder and composite commands through isReadonly and isFrozen, which both depend
 * on the disable flag shared with the file menu agent. ResolveGraph opens the transform query
 * editor and, unless it is cancelled, hyperlinks the shell to the graph ord with the chosen query
 * appended.
 */
package com.tridium.seriestransform.graph;

import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.graph.ui.BTransformQueryEditor;
import com.tridium.workbench.nav.BFileMenuAgent;

import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.security.BPermissions;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BSubMenuItem;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.commands.CopyCommand;
import javax.baja.ui.commands.CutCommand;
import javax.baja.ui.commands.DeleteCommand;
import javax.baja.ui.commands.DuplicateCommand;
import javax.baja.ui.commands.PasteCommand;
import javax.baja.ui.commands.RenameCommand;
import javax.baja.ui.commands.SetDisplayNameCommand;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.commands.ComponentCompositeCommand;
import javax.baja.workbench.commands.ComponentRenameCommand;
import javax.baja.workbench.commands.ComponentReorderCommand;
import javax.baja.workbench.nav.menu.BNavMenuAgent;
import javax.baja.workbench.nav.menu.NavMenuUtil;

/**
 * BTransformGraphMenuAgent.
 *
 */
public class BTransformGraphMenuAgent
  extends BNavMenuAgent
{

///// STATIC MEMBERS /////
public static final BTransformGraphMenuAgent INSTANCE = new BTransformGraphMenuAgent();
public static final Type TYPE = Sys.loadType(BTransformGraphMenuAgent.class);
private static final Lexicon lex = Lexicon.make(BTransformGraphMenuAgent.class);
private static final String RESOLVE_GRAPH_CMD = lex.getText("graphMenu.resolve");

/**
 * Copied from the file menu agent when the class loads. When it is false, isReadonly and isFrozen
 * (for a component with a parent property) report false, which leaves those commands enabled.
 */
static boolean disable = BFileMenuAgent.disable;
public Type getType() { return TYPE; }

  protected BMenu doMakeMenu(BWidget owner, BObject target, Context cx)
  {
    BMenu menu = new BMenu();
    BComponent component = (BComponent)target;

    BComponentSpace space = component.getComponentSpace();
    boolean readonly = false;
    BPermissions permissions = component.getPermissions(cx);
    // Lacking admin-write permission makes the menu read-only regardless of the space; a null
    // space only skips the second test.
    if (!permissions.has(BPermissions.adminWrite))
      readonly = true;
    else if (space != null && space.isSpaceReadonly())
      readonly = true;

    BMenu views = NavMenuUtil.makeViewsMenu(owner, target);
    BSubMenuItem subMenuItem = new BSubMenuItem(views);
    menu.add(null, subMenuItem);
    
    // The resolve command needs write access, a graph target and operator-invoke permission on the
    // graph, and it is framed by separators.
    if ((!readonly) && target instanceof BTransformGraph)
    {
      BTransformGraph graph = (BTransformGraph)target;
      BPermissions permission = graph.getPermissions(cx);
      if (permission.has( BPermissions.OPERATOR_INVOKE ))
      {
        menu.add(null, new BSeparator());
        menu.add("resolveGraph", new ResolveGraph(owner, target, graph));
        menu.add(null, new BSeparator());
      }
      

    }

    // The edit commands below cast the owner to BTransferWidget, so the owner is expected to be
    // one here.
    if (readonly)
      menu.add(null, new CopyCommand((BTransferWidget)owner));
    else
    {
      menu.add("cut", new CutCommand((BTransferWidget)owner));
      menu.add("copy", new CopyCommand((BTransferWidget)owner));
      menu.add("paste", new PasteCommand((BTransferWidget)owner));
      menu.add("duplicate", new DuplicateCommand((BTransferWidget)owner));
      menu.add("delete", new DeleteCommand((BTransferWidget)owner));
      menu.add(null, new BSeparator());
      addRename(menu, owner, component);
      addSetDisplayName(menu, owner, component);
      addReorder(menu, owner, component);
      addComposite(menu, owner, component);
    }

    return menu;
  }
  private final void addRename(BMenu menu, BWidget owner, BComponent component)
  {
    Command command;
    // A transfer-widget owner gets the generic rename command; any other owner gets a rename
    // command bound to the component.
    if (owner instanceof BTransferWidget)
      command = new RenameCommand((BTransferWidget)owner);
    else
      command = new ComponentRenameCommand(owner, component);
    // Either test on its own is enough to disable the command.
    if (isFrozen(component))
      command.setEnabled(false);
    if (isReadonly(component))
      command.setEnabled(false);
    menu.add("rename", command);
  }

  private final void addSetDisplayName(BMenu menu, BWidget owner, BComponent component)
  {
    Command command = new SetDisplayNameCommand(owner, component);
    if (isReadonly(component))
      command.setEnabled(false);
    menu.add("setDisplayName", command);
  }

  private final void addReorder(BMenu menu, BWidget owner, BComponent component)
  {
    Command command = new ComponentReorderCommand(owner, component);
    if (isReadonly(component))
      command.setEnabled(false);
    menu.add("reorder", command);
  }

  private final void addComposite(BMenu menu, BWidget owner, BComponent component)
  {
    Command command = new ComponentCompositeCommand(owner, component);
    if (isReadonly(component))
      command.setEnabled(false);
    menu.add("composite", command);
  }

  private final boolean isReadonly(BComponent c)
  {
    // Read-only components still get enabled commands unless the disable flag is set.
    return c.isComponentReadonly() && disable;
  }


  private final boolean isFrozen(BComponent c)
  {
    // A component with no property in a parent, such as a space root, counts as frozen whatever
    // the flag, so rename is disabled for it.
    Property prop = c.getPropertyInParent();
    if (prop != null)
    {
      return prop.isFrozen() && disable;
    }
    else
      return true;
  }


  
  public class ResolveGraph extends Command
  {
    public ResolveGraph(BWidget owner, BObject target, BTransformGraph graph)
    {
      super(owner, RESOLVE_GRAPH_CMD);
      // The target must be a nav node; its nav ord is kept as the base that the query editor works
      // from.
      this.baseOrd = ((BINavNode)target).getNavOrd();
      this.graph = graph;
    }


    public CommandArtifact doInvoke() throws Exception
    {
      // Leases the graph to depth one, so the graph and its direct children are loaded before the
      // query is built.
      graph.lease(1);
      BTransformQuery query = new BTransformQuery();
      query.setGraphOrd(graph.getSlotPathOrd());
      Context context = graph.getSession().getSessionContext();
      query = BTransformQueryEditor.open(getOwner(), baseOrd, query, context);
      // A null query means the editor was cancelled, and nothing is opened.
      if (query == null) return null;
      // The query's string form is appended to the graph's absolute ord, so the ord the shell
      // opens addresses this graph with the chosen query.
      BOrd ord = BOrd.make(graph.getAbsoluteOrd(), query.toString());
      BWbShell shell = BWbShell.getWbShell(getOwner());
      shell.hyperlink(ord);
      // No artifact is returned, so the command leaves nothing to undo.
      return null;
    }

    private BTransformGraph graph;
    private BOrd baseOrd;
  }
}
