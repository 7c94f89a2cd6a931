// Stand-in for Niagara's com.tridium.px.editor.make.BMwWorkbenchView, written from the seriesTransform module's calls.
// The Make Widget choice that shows a Workbench view of each dropped object: `view`, its content, lists
// the names of the view agents offered (`viewAgents`); each widget made is bound to its object's ORD.
package com.tridium.px.editor.make;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.list.BList;

public class BMwWorkbenchView
  extends BMwConfig
{
  public BMwWorkbenchView() { setContent(view); }

  public BWidget[] makePxWidgets(WidgetCopier copier)
  {
    BOrd[] ords = mw.getOrds();
    BWidget[] widgets = new BWidget[ords.length];
    for (int i = 0; i < ords.length; i++)
    {
      BBinding b = new BBinding();
      b.setOrd(ords[i]);
      widgets[i] = new BWidget();
      widgets[i].add(null, b);
    }
    return widgets;
  }

  protected BList view = new BList();
  protected AgentInfo[] viewAgents = new AgentInfo[0];

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMwWorkbenchView.class);
}
