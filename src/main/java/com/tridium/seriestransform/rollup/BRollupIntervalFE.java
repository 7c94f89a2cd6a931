/*
 * Edits a BRollupInterval with a drop-down of every interval choice and a relative-time editor
 * beside it. The constructor fills the list and links each selection change to displayTimeFE and
 * setModified. doLoadValue loads the time and selects the stored choice, and doSaveValue writes
 * both back. The time editor appears in the grid only while custom is selected, and a null widget
 * fills that cell otherwise.
 */
package com.tridium.seriestransform.rollup;

import com.tridium.workbench.fieldeditors.BRelTimeFE;

import javax.baja.sys.Action;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BNullWidget;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

public class BRollupIntervalFE
    extends BWbFieldEditor
{
  private final void initFields()
  {
    timeFE = new BRelTimeFE();
    enumSelector = new BListDropDown();
  }

  public BRollupIntervalFE()
  {
    initFields();
    // Each ordinal in the range becomes one item labelled with its display tag, so the list
    // follows the range's ordinal order.
    BEnumRange range = BRollupIntervalEnum.custom.getRange();
    int[] ords = range.getOrdinals();
    for (int i = 0; i < ords.length; i++) 
    {
      int ord = ords[i];
      IntervalItem item = new IntervalItem(range.getDisplayTag(ord, null), BRollupIntervalEnum.make(ord));
      enumSelector.getList().addItem(item);
    }

    // A selection change both swaps the time cell and marks the editor modified, while a time edit
    // only marks it modified.
    linkTo(enumSelector, BListDropDown.valueModified, displayTimeFE);
    linkTo(enumSelector, BListDropDown.valueModified, setModified);
    linkTo(timeFE, BRelTimeFE.setModified, setModified);

    // The two cells are added under names so that displayTimeFE can replace the second cell, found
    // by PROP_TIMEFE, without rebuilding the grid.
    display = new BGridPane(2);
    display.setColumnAlign(BHalign.left);
    
    display.add(PROP_SELECTOR, enumSelector);
    // based on value in the list, dropdown choice is set in doLoadValue
    display.add(PROP_TIMEFE, new BNullWidget());

    setContent(display);
  }

  protected void doLoadValue(BObject obj, Context cx)
      throws Exception
  {
    BRollupInterval rInterval = (BRollupInterval)obj;
    
    //need permissions to save
    setReadonly(!rInterval.getPermissions(cx).hasOperatorWrite());

    BRelTime time = rInterval.getTime();
    BRollupIntervalEnum desc = rInterval.getDesc();
    // Uses the same one-second minimum as the time property's facet, so the editor enforces the
    // same bound as the component.
    BFacets timeFacets = BFacets.make(BFacets.MIN, BRelTime.makeSeconds(1));
    timeFE.loadValue(time, timeFacets);
    
    setSelectorValue(desc);    
  }
  
  
  /**
   * Matches by ordinal rather than by instance. If no item matches, the current selection is left
   * unchanged.
   */
  private final void setSelectorValue(BRollupIntervalEnum desc)
  {
    int count = enumSelector.getList().getItemCount();
    for (int i=0; i < count; i++)
    {
      IntervalItem iItem = (IntervalItem)enumSelector.getList().getItem(i);
      if (iItem.getInterval().getOrdinal() == desc.getOrdinal())
      {
        enumSelector.setSelectedIndex(i);
        return;
      }
    }
  }
  protected BObject doSaveValue(BObject obj, Context cx) throws CannotSaveException, Exception
  {
    BRollupInterval rInterval = (BRollupInterval)obj;
    rInterval.lease();
    // The cast holds because the constructor adds only IntervalItem objects to the list.
    IntervalItem item = (IntervalItem)enumSelector.getSelectedItem();
    rInterval.setDesc(item.getInterval());
    // The time is saved even while its editor is hidden, so a non-custom choice still stores the
    // loaded or last typed time.
    rInterval.setTime((BRelTime)timeFE.saveValue());
    return rInterval;
  }
  
  protected void doSetReadonly(boolean readonly)
  {
    timeFE.setEnabled(!readonly);
    enumSelector.setEnabled(!readonly);
  }
  
  public void doDisplayTimeFE()
  {
    // display the RelTimeFE only if custom
    IntervalItem iItem = 
        (IntervalItem)enumSelector.getSelectedItem();
    // Every other choice hides the time editor by putting a new null widget in its cell.
    if (iItem.getInterval() == BRollupIntervalEnum.custom)
        display.set(PROP_TIMEFE, timeFE);
    else
      display.set(PROP_TIMEFE,new BNullWidget());
    repaint();    
  }
  /**
   * This wrapper lets the valueModified link reach doDisplayTimeFE through the action framework.
   */
  public void displayTimeFE() { invoke(displayTimeFE, null, null); }
  public static final Action displayTimeFE = newAction(0, null);
  /**
   * Pairs a display label with its enum value, and toString returns the label so the drop-down can
   * show it.
   */
  class IntervalItem
  {
    public String toString()
    {
      return label;
    }

    public String getLabel()
    {
      return label;
    }

    public BRollupIntervalEnum getTimeInterval()
    {
      return interval;
    }
    public BRollupIntervalEnum getInterval()
    {
      return interval;
    }

    public IntervalItem(String label, BRollupIntervalEnum interval)
    {
      this.label = label;
      this.interval = interval;
    }

    private String label;
    private BRollupIntervalEnum interval;
  }



  public Type getType() { return TYPE; }
  public static final Type TYPE;
  private BGridPane display;
  private BRelTimeFE  timeFE;
  private BListDropDown enumSelector;
  private static final String PROP_TIMEFE = "timeFE";
  private static final String PROP_SELECTOR="selector";
  static 
  {
    TYPE = Sys.loadType(BRollupIntervalFE.class);
  }

}
