// Stand-in for Niagara's javax.baja.sys.BFrozenEnum, written from the seriesTransform module's calls.
// The range is the class's public static final instances; each tag is the name of its first field.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class BFrozenEnum
  extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public String getTag() { getRange(); return tag; }

  public BEnumRange getRange()
  {
    if (range == null)
    {
      List<BFrozenEnum> values = new ArrayList<>();
      for (Field f : getClass().getDeclaredFields())
      {
        if (!Modifier.isStatic(f.getModifiers()) || f.getType() != getClass()) continue;
        try
        {
          f.setAccessible(true);
          BFrozenEnum e = (BFrozenEnum)f.get(null);
          if (e == null || values.contains(e)) continue;
          e.tag = f.getName();
          values.add(e);
        }
        catch (IllegalAccessException ex) { throw new BajaRuntimeException(ex); }
      }
      BEnumRange r = new BEnumRange(values.toArray(new BEnum[0]));
      for (BFrozenEnum e : values) e.range = r;
    }
    return range;
  }

  public boolean equals(Object o) { return o == this; }
  public int hashCode() { return ordinal; }

  private final int ordinal;
  private String tag;
  private BEnumRange range;
}
