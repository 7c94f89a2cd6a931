// Stand-in for Niagara's javax.baja.log.Log, written from the seriesTransform module's calls.
// Warnings and errors go to standard error; tracing is off.
package javax.baja.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Log
{
  public static Log getLog(String name) { return LOGS.computeIfAbsent(name, Log::new); }

  public boolean isTraceOn() { return false; }
  public void trace(String msg) {}
  public void message(String msg) {}
  public void warning(String msg) { System.err.println(name + " WARNING: " + msg); }
  public void error(String msg) { error(msg, null); }

  public void error(String msg, Throwable e)
  {
    System.err.println(name + " ERROR: " + msg);
    if (e != null) e.printStackTrace();
  }

  private Log(String name) { this.name = name; }

  private static final Map<String, Log> LOGS = new ConcurrentHashMap<>();
  private final String name;
}
