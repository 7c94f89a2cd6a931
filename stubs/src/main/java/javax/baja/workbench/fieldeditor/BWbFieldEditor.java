// Stand-in for Niagara's javax.baja.workbench.fieldeditor.BWbFieldEditor, written from the seriesTransform module's calls.
// makeFor picks the editor of a value: the type named by a "fieldEditor" facet of the context, else a
// field editor registered as an agent on the value's type (or a supertype), else the framework's own.
package javax.baja.workbench.fieldeditor;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.agent.AgentFilter;
import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BTypeSpec;
import javax.baja.workbench.BWbEditor;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.workbench.fieldeditors.BDynamicTimeRangeFE;
import com.tridium.workbench.fieldeditors.BOrdFE;
import com.tridium.workbench.fieldeditors.BRelTimeFE;
import com.tridium.workbench.fieldeditors.BStringFE;
import com.tridium.workbench.fieldeditors.facets.BFacetsFE;

public abstract class BWbFieldEditor
  extends BWbEditor
{
  public static BWbFieldEditor makeFor(BObject value) { return makeFor(value, null); }

  public static BWbFieldEditor makeFor(BObject value, Context cx)
  {
    BObject spec = cx == null || cx.getFacets() == null ? null : cx.getFacets().get(BFacets.FIELD_EDITOR);
    if (spec != null) return (BWbFieldEditor)BTypeSpec.make(spec.toString()).getInstance();
    for (AgentInfo agent : value.getAgents(cx).filter(AgentFilter.is(TYPE)).list())
      return (BWbFieldEditor)agent.getInstance();
    for (Map.Entry<Class<?>, Class<?>> e : FRAMEWORK.entrySet())
      if (e.getKey().isInstance(value)) return (BWbFieldEditor)Sys.loadType(e.getValue()).getInstance();
    return null;
  }

  /** The framework's own editors, by value class; any other simple is edited as text (BStringFE). */
  private static final Map<Class<?>, Class<?>> FRAMEWORK = new LinkedHashMap<>();
  static
  {
    FRAMEWORK.put(BString.class, BStringFE.class);
    FRAMEWORK.put(BRelTime.class, BRelTimeFE.class);
    FRAMEWORK.put(BOrd.class, BOrdFE.class);
    FRAMEWORK.put(BFacets.class, BFacetsFE.class);
    FRAMEWORK.put(BDynamicTimeRange.class, BDynamicTimeRangeFE.class);
    FRAMEWORK.put(BSimple.class, BStringFE.class);
  }

  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
}
