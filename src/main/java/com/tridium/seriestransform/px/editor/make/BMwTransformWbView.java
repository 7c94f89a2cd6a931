/*
 * Workbench-view make-widget config for transform graphs. load() offers only the Workbench views
 * that every drawing object supports, and a transform graph counts as a data table for this check.
 * makePxWidgets() routes each widget's first binding through a transform: ord segment. When no
 * common view exists the command is disabled, and if it was selected, selection moves to the
 * bound-label config.
 */
package com.tridium.seriestransform.px.editor.make;

import com.tridium.data.BDataTable;
import com.tridium.px.editor.make.BMwBoundLabel;
import com.tridium.px.editor.make.BMwConfig;
import com.tridium.px.editor.make.BMwWorkbenchView;
import com.tridium.px.editor.make.WidgetCopier;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.util.ClassUtil;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.util.Array;
import javax.baja.util.BTypeSpec;
import javax.baja.util.IFilter;
import javax.baja.workbench.view.BWbView;

public class BMwTransformWbView
        extends BMwWorkbenchView
{
  public static final Type TYPE = Sys.loadType(BMwTransformWbView.class);
  public Type getType() { return TYPE; }

  ///////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////

  public BTypeSpec getSuperceedingType() { return BMwWorkbenchView.TYPE.getTypeSpec(); }

  public void load()
  {
    BObject[] drawingObjects = mw.getDrawingObjects ();
    // A null drawing object disables the command and skips the agent lookup entirely.
    if (ClassUtil.anyNull(drawingObjects))
    {
      // Can't load this
      command.setEnabled(false);
      return;
    }
    else
    {
      command.setEnabled(true);
    }

    try
    {
      // Goal is to find agents that
      // are suitable for each object
      Array commonAgents = agents(drawingObjects[0]);
      for(int i=1; i<drawingObjects.length; ++i)
        commonAgents = commonAgents.intersection(agents(drawingObjects[i]).trim());

      // Get the agents
      viewAgents = (AgentInfo[])commonAgents.trim();

      // Fill in the name list
      view.removeAllItems();
      for(int i=0; i<viewAgents.length; ++i)
        view.addItem(viewAgents[i].getDisplayName(null));

      if (viewAgents.length == 0)
      {
        command.setEnabled(false);
        if (command.isSelected())
        {
          // Selecting the general bound-label config means a disabled choice is never left
          // selected.
          BMwConfig general = mw.getConfig(BMwBoundLabel.TYPE);
          if (general != null) general.getCommand().setSelected(true);
        }
        return;
      }

      // Default to first one
      view.setSelectedIndex(0);
    }
    catch(Exception e)
    {
      // Any failure during the lookup is rethrown unchecked, and the command stays enabled as set
      // above.
      throw new BajaRuntimeException(e);
    }
  }

  /**
   * Lists the BWbView agents of obj, minus any whose agent type belongs to module "pxEditor". A
   * transform graph is replaced by a new empty BDataTable, so it offers exactly the views a data
   * table has.
   */
  private Array agents(BObject obj)
  {
    obj = (obj instanceof BTransformGraph) ? new BDataTable() : obj;
    return new Array(
            obj.getAgents().
                    filter(AgentFilter.is(BWbView.TYPE)).
                    list()).
            filter(new IFilter()
            {
              public boolean accept(Object arg)
              { return !((AgentInfo)arg).getAgentType().getModuleName().equals("pxEditor"); }
            });
  }

  public BWidget[] makePxWidgets(WidgetCopier copier)
  {
    BWidget[] widgets = super.makePxWidgets(copier);
    for(int i = 0; i < widgets.length; i++)
    {
      BWidget widget = widgets[i];
      BBinding[] bindings = widget.getBindings();

      if (bindings.length > 0)
      {
        // Only the first binding is rewritten; widgets with no bindings are returned unchanged.
        BBinding binding = bindings[0];

        // Route the binding ord through the transform scheme
        binding.setOrd(BOrd.make(binding.getOrd(), "transform:"));
      }
    }

    return widgets;
  }
}
