/*
 * Edits a BSeriesInterval with two widgets: a drop-down of every interval choice and a RelTime
 * editor. The RelTime editor is shown only while the custom choice is selected. Loading selects
 * the list item whose ordinal matches the interval's desc and loads its time with a one-second
 * minimum. Picking a new item fires the updateDisplay action, which swaps the time editor in or
 * out. It also marks the whole editor modified. Saving writes the selected enum and the edited
 * time back into the same interval object.
 */
package com.tridium.seriestransform.interval;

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
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * FE for SeriesInterval
 *
 */

public class BSeriesIntervalFE extends BWbFieldEditor
{

  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////

  public void updateDisplay() { invoke(updateDisplay, null, null); }

  /**
   * The action behind updateDisplay(). Invoking it runs doUpdateDisplay, and the constructor links
   * the selector's valueModified event to it.
   */
  public final static Action updateDisplay = newAction(0, null);

  /**
   * Creates the child editors.
   */
  private void initFields()
  {
    // Child editors are created before the constructor fills the list and links events to them, so
    // this must run first.
    timeFE = new BRelTimeFE();
    enumSelector = new BListDropDown();
  }


  /**
   * Slot names in the grid pane. PROP_TIMEFE is replaced by set() in doUpdateDisplay, so the name
   * must stay the same as the one used when adding.
   */
  private static final String PROP_TIMEFE = "timeFE";
  private static final String PROP_SELECTOR = "selector";

  public Type getType() { return TYPE; }

  public final static Type TYPE = Sys.loadType(BSeriesIntervalFE.class);

  protected void doLoadValue(BObject value, Context c) throws Exception
  {
    BSeriesInterval interval = (BSeriesInterval) value;
    // The editor becomes read-only when the caller's permissions on the interval lack operator
    // write. This calls doSetReadonly.
    setReadonly(!interval.getPermissions(c).hasOperatorWrite());

    BRelTime time = interval.getTime();
    BSeriesIntervalEnum desc = interval.getDesc();
    // Uses the same one-second minimum as the facets on BSeriesInterval.time.
    BFacets timeFacets = BFacets.make(BFacets.MIN, BRelTime.makeSeconds(1));

    timeFE.loadValue(time, timeFacets);
    setSelectorValue(desc);
  }

  /**
   * Selects the list item whose interval has the ordinal of the given enum.
   */
  private final void setSelectorValue(BSeriesIntervalEnum desc)
  {
    // Linear scan over the drop-down items, stopping at the first match. If no item has the
    // ordinal, the current selection is left unchanged.
    for (int i = 0, count = this.enumSelector.getList().getItemCount(); i < count; i++)
    {
      Object item = this.enumSelector.getList().getItem(i);
      if (((IntervalItem)item).getSeriesInterval().getOrdinal() == desc.getOrdinal())
      {
        this.enumSelector.setSelectedIndex(i);
        break;
      }
    }
  }

  /**
   * Mutates and returns the interval that was passed in rather than building a new one.
   */
  protected BObject doSaveValue(BObject value, Context c) throws CannotSaveException, Exception
  {
    BSeriesInterval interval = (BSeriesInterval) value;
    // Leases the interval before its properties are set.
    interval.lease();

    // Stores the selected item's enum as desc.
    interval.setDesc(((IntervalItem)this.enumSelector.getSelectedItem()).getSeriesInterval());
    // The time is saved from the RelTime editor even when a non-custom choice hides it.
    interval.setTime((BRelTime) timeFE.saveValue());

    return interval;
  }

  /**
   * Enables or disables both child widgets together. This keeps the selector and the time editor
   * in the same state.
   */
  protected void doSetReadonly(boolean readonly)
  {
    timeFE.setEnabled(!readonly);
    enumSelector.setEnabled(!readonly);
  }

  /**
   * Event handler for updating the visual representation of
   * the component based on the user's choice of interval.
   */
  public void doUpdateDisplay()
  {
    // Identity comparison works because every item holds an instance obtained from
    // BSeriesIntervalEnum.make.
    if (((IntervalItem)this.enumSelector.getSelectedItem()).getSeriesInterval() == BSeriesIntervalEnum.custom)
    {
      this.display.set(PROP_TIMEFE, this.timeFE);
    }
    else
    {
      // A fresh null widget takes the time editor's grid slot, so a second column is still present
      // while the editor is hidden.
      this.display.set(PROP_TIMEFE, new BNullWidget());
    }

    // Repaints so that the swapped widget is displayed.
    this.repaint();
  }

  /**
   * privates
   */
  private BGridPane display;
  /**
   * Created once in initFields and reused. It is loaded on doLoadValue, read on save, and shown or
   * hidden by doUpdateDisplay.
   */
  private BRelTimeFE timeFE;
  /**
   * Holds one IntervalItem per enum ordinal, in range order.
   */
  private BListDropDown enumSelector;

  /**
   * Constructor
   */
  public BSeriesIntervalFE()
  {
    this.initFields();

    // Every ordinal of the enum's range becomes one drop-down item, labeled with its display tag.
    BEnumRange enumRange = BSeriesIntervalEnum.auto.getRange();
    for (int i = 0, ordinals[] = enumRange.getOrdinals(), count = ordinals.length; i < count; i++)
    {
      int ordinal = ordinals[i];

      String tag = enumRange.getDisplayTag(ordinal, null);
      // Each item holds the shared enum instance for that ordinal, which the == check in
      // doUpdateDisplay relies on.
      this.enumSelector.getList().addItem(new IntervalItem(tag, BSeriesIntervalEnum.make(ordinal)));
    }

    // Both links fire on the same valueModified event. One updates the display and the other marks
    // the editor modified.
    linkTo(enumSelector, BListDropDown.valueModified, updateDisplay);

    // Ensure that the FE as a whole knows when a user edit has happened
    linkTo(enumSelector, BListDropDown.valueModified, BWbFieldEditor.setModified);
    // Edits in the time editor also mark the whole field editor modified.
    linkTo(timeFE, BRelTimeFE.setModified, BWbFieldEditor.setModified);

    // A two-column grid holding the selector and then the time slot. The time slot starts as a
    // null widget, so the time editor is hidden until custom is chosen.
    this.display = new BGridPane(2);
    this.display.add(PROP_SELECTOR, this.enumSelector);
    this.display.add(PROP_TIMEFE, new BNullWidget());
    this.setContent(this.display);
  }

  /**
   * Pairs a display label with its enum value for one drop-down entry.
   */
  class IntervalItem
  {

    private String label;
    private BSeriesIntervalEnum interval;

    /**
     * Returns the label, so the item's string form is its display tag.
     */
    public String toString() { return this.label; }
    public String getLabel() { return this.label; }

    public BSeriesIntervalEnum getTimeInterval() { return this.interval; }
    /**
     * Returns the same value as getTimeInterval.
     */
    public BSeriesIntervalEnum getSeriesInterval() { return this.interval; }

    public IntervalItem(String label, BSeriesIntervalEnum interval)
    {
      this.label = label;
      this.interval = interval;
    }
  }

} // end of class
