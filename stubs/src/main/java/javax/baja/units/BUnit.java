// Stand-in for Niagara's javax.baja.units.BUnit, written from the seriesTransform module's calls.
// A small unit database: each unit is a scale and offset from the base unit of its dimension.
package javax.baja.units;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUnit
  extends BSimple
{
  public static BUnit getUnit(String name)
  {
    BUnit u = UNITS.get(name);
    if (u == null) throw new IllegalArgumentException("Unknown unit " + name);
    return u;
  }

  public boolean isNull() { return this == NULL; }

  public boolean isConvertible(BUnit to) { return to != null && !isNull() && !to.isNull() && dimension.equals(to.dimension); }

  /** Converts a value in this unit to the given unit. */
  public double convertTo(BUnit to, double value)
  {
    if (!isConvertible(to)) return value;
    return ((value * scale + offset) - to.offset) / to.scale;
  }

  public String encodeToString() { return name; }
  public BObject decodeFromString(String s) { return s.trim().equals("null") ? NULL : getUnit(s.trim()); }

  private BUnit(String name, String dimension, double scale, double offset)
  {
    this.name = name;
    this.dimension = dimension;
    this.scale = scale;
    this.offset = offset;
    if (UNITS != null) UNITS.put(name, this);
  }

  private final String name, dimension;
  private final double scale, offset;

  private static final Map<String, BUnit> UNITS = new LinkedHashMap<>();
  public static final BUnit NULL = new BUnit("null", "", 1, 0);
  public static final BUnit DEFAULT = NULL;
  /**
   * Only these ten units are registered in this stub, so getUnit throws for any other name, while
   * Niagara's BUnit draws on a far larger unit database.
   */
  static
  {
    new BUnit("kelvin", "temperature", 1, 0);
    new BUnit("celsius", "temperature", 1, 273.15);
    new BUnit("fahrenheit", "temperature", 5.0 / 9.0, 273.15 - 32 * 5.0 / 9.0);
    new BUnit("watt", "power", 1, 0);
    new BUnit("kilowatt", "power", 1000, 0);
    new BUnit("watt hour", "energy", 1, 0);
    new BUnit("kilowatt hour", "energy", 1000, 0);
    new BUnit("meter", "length", 1, 0);
    new BUnit("kilometer", "length", 1000, 0);
    new BUnit("percent", "ratio", 1, 0);
  }
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUnit.class);
}
