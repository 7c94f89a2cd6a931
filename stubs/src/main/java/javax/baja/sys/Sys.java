// Stand-in for Niagara's javax.baja.sys.Sys, written from the seriesTransform module's calls.
// startStation/stopStation play the host's part: they mount a station and run its lifecycle.
package javax.baja.sys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.baja.registry.Registry;
import javax.baja.space.BComponentSpace;

public final class Sys
{
  public static Type loadType(Class cls)
  {
    Type t = TYPES.get(cls);
    if (t == null)
    {
      t = new Type(cls, getRegistry().getTypeInfo(cls));
      Type prev = TYPES.putIfAbsent(cls, t);
      if (prev != null) t = prev;
    }
    return t;
  }

  public static Registry getRegistry() { return Registry.INSTANCE; }

  public static BStation getStation() { return station; }

  /** The first component of the given type in the running station. */
  public static BComponent getService(Type type)
  {
    return station == null ? null : find(station, type);
  }

  private static BComponent find(BComponent c, Type type)
  {
    if (c.getType().is(type)) return c;
    for (BComponent child : (BComponent[])c.getChildren(BComponent.class))
    {
      BComponent found = find(child, type);
      if (found != null) return found;
    }
    return null;
  }

  /** Mounts the station in its own space, makes it this VM's station and starts it. */
  public static void startStation(BStation s) throws Exception
  {
    new BComponentSpace(s, "station:");
    station = s;
    s.startTree(true);
  }

  public static void stopStation() { station = null; }

  private static final Map<Class<?>, Type> TYPES = new ConcurrentHashMap<>();
  private static volatile BStation station;

  private Sys() {}
}
