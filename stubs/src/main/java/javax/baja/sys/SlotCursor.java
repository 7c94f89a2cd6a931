// Stand-in for Niagara's javax.baja.sys.SlotCursor, written from the seriesTransform module's calls.
package javax.baja.sys;

import java.util.List;

public class SlotCursor
{
  SlotCursor(BComplex owner, List<Slot> slots)
  {
    this.owner = owner;
    this.slots = slots;
  }

  public boolean next() { return ++index < slots.size(); }

  public Slot slot() { return slots.get(index); }

  public Property property() { return slot().asProperty(); }

  public BValue get() { return owner.get(property()); }

  private final BComplex owner;
  private final List<Slot> slots;
  private int index = -1;
}
