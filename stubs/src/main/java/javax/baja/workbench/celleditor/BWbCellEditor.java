// Stand-in for Niagara's javax.baja.workbench.celleditor.BWbCellEditor, written from the seriesTransform module's calls.
// An editor of one table cell. makeFor picks a cell editor registered as an agent on the value's type
// (or a supertype), else edits a simple as text (BStringCE).
package javax.baja.workbench.celleditor;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbEditor;

import com.tridium.workbench.celleditors.BStringCE;

public abstract class BWbCellEditor
  extends BWbEditor
{
  public static BWbCellEditor makeFor(BObject value) { return makeFor(value, null); }

  public static BWbCellEditor makeFor(BObject value, Context cx)
  {
    for (AgentInfo agent : value.getAgents(cx).filter(AgentFilter.is(TYPE)).list())
      return (BWbCellEditor)agent.getInstance();
    return value instanceof BSimple ? new BStringCE() : null;
  }

  public static final Type TYPE = Sys.loadType(BWbCellEditor.class);
}
