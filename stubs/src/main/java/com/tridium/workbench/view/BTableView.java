// Stand-in for Niagara Workbench's table view of data tables, written from the seriesTransform module's calls.
// A plain Workbench view, declared as an agent on data:DataTable (host/module-include.xml); it shows nothing here.
package com.tridium.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.view.BWbView;

public class BTableView
  extends BWbView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTableView.class);
}
