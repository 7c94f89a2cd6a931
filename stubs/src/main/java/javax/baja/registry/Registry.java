// Stand-in for Niagara's javax.baja.registry.Registry, written from the seriesTransform module's calls.
// Built from the module-include.xml type declarations found on the class path (types, ORD schemes and
// agents), the module's and the host's (host/module-include.xml). The framework's own types are named
// from their package (javax.baja.sys.BDouble is baja:Double).
package javax.baja.registry;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads every module-include.xml and host/module-include.xml on the class path when the class
 * loads, and throws IllegalStateException if any cannot be read. Each type is registered as
 * module:name, with its ordScheme and agent entries. A class never declared gets a TypeInfo the
 * first time it is looked up. Its module comes from the FRAMEWORK package table, else the nearest
 * declared package, else "baja", and a leading B before a capital is dropped. For example,
 * getType("baja:Double") loads javax.baja.sys.BDouble. getAgents orders agents by superclass steps
 * from the target, so agents on interfaces come last.
 */
public final class Registry
{
  private Registry()
  {
    try
    {
      for (String declarations : new String[] { "module-include.xml", "host/module-include.xml" })
      for (Enumeration<URL> e = Registry.class.getClassLoader().getResources(declarations); e.hasMoreElements(); )
      {
        try (InputStream in = e.nextElement().openStream())
        {
          Element module = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          String moduleName = module.getAttribute("name");
          NodeList types = module.getElementsByTagName("type");
          for (int i = 0; i < types.getLength(); i++)
          {
            Element t = (Element)types.item(i);
            TypeInfo info = declare(moduleName, t.getAttribute("name"), t.getAttribute("class"));
            if (t.hasAttribute("ordScheme")) schemes.put(t.getAttribute("ordScheme"), info);
            NodeList agents = t.getElementsByTagName("agent");
            for (int j = 0; j < agents.getLength(); j++)
              agentsOn.computeIfAbsent(((Element)agents.item(j)).getAttribute("on"), k -> new ArrayList<>()).add(info);
          }
        }
      }
    }
    catch (Exception ex) { throw new IllegalStateException("Cannot read module-include.xml", ex); }
  }

  private synchronized TypeInfo declare(String module, String name, String className)
  {
    TypeInfo info = new TypeInfo(module, name, className);
    byName.put(info.toString(), info);
    if (className != null) byClass.put(className, info);
    return info;
  }

  /** The TypeInfo of a class: declared, or named after the framework package that holds it. */
  public synchronized TypeInfo getTypeInfo(Class<?> cls)
  {
    TypeInfo info = byClass.get(cls.getName());
    if (info != null) return info;
    String pkg = cls.getPackage().getName();
    String module = null;
    for (Map.Entry<String, String[]> m : FRAMEWORK.entrySet())
      for (String p : m.getValue()) if (p.equals(pkg)) module = m.getKey();
    if (module == null) module = getModuleName(cls);
    String name = cls.getSimpleName();
    if (name.length() > 1 && name.charAt(0) == 'B' && Character.isUpperCase(name.charAt(1))) name = name.substring(1);
    return declare(module, name, cls.getName());
  }

  /** The TypeInfo for "module:Name", or null when no class of that name is here. */
  public synchronized TypeInfo getType(String spec)
  {
    TypeInfo info = byName.get(spec);
    if (info != null) return info;
    int colon = spec.indexOf(':');
    String[] pkgs = colon < 0 ? null : FRAMEWORK.get(spec.substring(0, colon));
    if (pkgs == null) return null;
    for (String p : pkgs)
    {
      try { return getTypeInfo(Class.forName(p + ".B" + spec.substring(colon + 1))); }
      catch (ClassNotFoundException e) { }
    }
    return null;
  }

  public synchronized TypeInfo[] getTypes(TypeInfo base)
  {
    List<TypeInfo> list = new ArrayList<>();
    for (TypeInfo t : byName.values()) if (t.is(base)) list.add(t);
    return list.toArray(new TypeInfo[0]);
  }

  public synchronized TypeInfo[] getConcreteTypes(TypeInfo base)
  {
    List<TypeInfo> list = new ArrayList<>();
    for (TypeInfo t : getTypes(base)) if (!t.isAbstract()) list.add(t);
    return list.toArray(new TypeInfo[0]);
  }

  /** The agents registered on this type or any of its supertypes, the nearest type's first. */
  public synchronized AgentList getAgents(TypeInfo target)
  {
    List<Map.Entry<String, List<TypeInfo>>> on = new ArrayList<>();
    for (Map.Entry<String, List<TypeInfo>> e : agentsOn.entrySet())
    {
      TypeInfo t = getType(e.getKey());
      if (t != null && target.is(t)) on.add(e);
    }
    on.sort(java.util.Comparator.comparingInt(e -> distance(target.getTypeClass(), getType(e.getKey()).getTypeClass())));
    AgentList list = new AgentList();
    for (Map.Entry<String, List<TypeInfo>> e : on)
      for (TypeInfo agent : e.getValue()) list.add(new AgentInfo(agent));
    return list;
  }

  /** Superclass steps from a class up to a supertype; interfaces come last. */
  private static int distance(Class<?> from, Class<?> to)
  {
    int d = 0;
    for (Class<?> c = from; c != null; c = c.getSuperclass(), d++) if (c == to) return d;
    return Integer.MAX_VALUE;
  }

  /** Every module with the types known of it. */
  public synchronized ModuleInfo[] getModules()
  {
    Map<String, ModuleInfo> modules = new LinkedHashMap<>();
    for (TypeInfo t : byName.values()) modules.computeIfAbsent(t.getModuleName(), ModuleInfo::new).types.add(t);
    return modules.values().toArray(new ModuleInfo[0]);
  }

  public synchronized ModuleInfo getModule(String name)
  {
    for (ModuleInfo m : getModules()) if (m.getModuleName().equals(name)) return m;
    return null;
  }

  /** The type registered as the ORD scheme with this id. */
  public synchronized TypeInfo getOrdScheme(String id) { return schemes.get(id); }

  /** The module of a class: the one declaring a type in its package or the nearest enclosing package. */
  public synchronized String getModuleName(Class<?> cls)
  {
    String best = null;
    int bestLen = -1;
    String pkg = cls.getPackage().getName();
    for (Map.Entry<String, TypeInfo> e : new ArrayList<>(byClass.entrySet()))
    {
      String p = e.getKey().substring(0, e.getKey().lastIndexOf('.'));
      if ((pkg.equals(p) || p.startsWith(pkg + ".") || pkg.startsWith(p + ".")) && common(p, pkg) > bestLen)
      {
        best = e.getValue().getModuleName();
        bestLen = common(p, pkg);
      }
    }
    return best == null ? "baja" : best;
  }

  private static int common(String a, String b)
  {
    int i = 0;
    while (i < a.length() && i < b.length() && a.charAt(i) == b.charAt(i)) i++;
    return i;
  }

  private static final Map<String, String[]> FRAMEWORK = new LinkedHashMap<>();
  static
  {
    FRAMEWORK.put("baja", new String[] { "javax.baja.sys", "javax.baja.status", "javax.baja.util", "javax.baja.naming",
      "javax.baja.units", "javax.baja.timezone", "javax.baja.collection", "javax.baja.space", "javax.baja.security",
      "javax.baja.user", "javax.baja.agent", "javax.baja.registry", "javax.baja.query", "javax.baja.log", "com.tridium.collection" });
    FRAMEWORK.put("history", new String[] { "javax.baja.history", "com.tridium.history", "com.tridium.history.ui" });
    FRAMEWORK.put("bql", new String[] { "com.tridium.bql.util", "com.tridium.bql.collection", "com.tridium.bql.compiler", "com.tridium.bql.expression" });
    FRAMEWORK.put("fox", new String[] { "com.tridium.fox.sys", "com.tridium.fox.sys.data" });
    FRAMEWORK.put("bajaui", new String[] { "javax.baja.ui", "javax.baja.ui.commands", "javax.baja.ui.enums", "javax.baja.ui.event",
      "javax.baja.ui.list", "javax.baja.ui.options", "javax.baja.ui.pane", "javax.baja.ui.table", "javax.baja.ui.table.binding",
      "javax.baja.ui.text", "javax.baja.ui.text.commands", "javax.baja.ui.transfer", "com.tridium.ui", "com.tridium.ui.theme" });
    FRAMEWORK.put("gx", new String[] { "javax.baja.gx" });
    FRAMEWORK.put("chart", new String[] { "javax.baja.chart", "javax.baja.chart.binding" });
    FRAMEWORK.put("kitPx", new String[] { "com.tridium.kitpx" });
    FRAMEWORK.put("pxEditor", new String[] { "com.tridium.px.editor.make" });
    FRAMEWORK.put("data", new String[] { "com.tridium.data" });
    FRAMEWORK.put("workbench", new String[] { "javax.baja.workbench", "javax.baja.workbench.fieldeditor", "javax.baja.workbench.celleditor",
      "javax.baja.workbench.popup", "javax.baja.workbench.nav.menu", "javax.baja.workbench.view", "javax.baja.workbench.commands",
      "com.tridium.workbench.fieldeditors", "com.tridium.workbench.fieldeditors.facets", "com.tridium.workbench.celltable",
      "com.tridium.workbench.celleditors", "com.tridium.workbench.propsheet", "com.tridium.workbench.nav", "com.tridium.workbench.ord",
      "com.tridium.workbench.util" });
  }

  private final Map<String, TypeInfo> byName = new LinkedHashMap<>();
  private final Map<String, TypeInfo> byClass = new HashMap<>();
  private final Map<String, TypeInfo> schemes = new HashMap<>();
  private final Map<String, List<TypeInfo>> agentsOn = new LinkedHashMap<>();

  public static final Registry INSTANCE = new Registry();
}
