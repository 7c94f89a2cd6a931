package com.tridium.seriestransform.source;

import com.tridium.bql.util.BDynamicTimeRange;
import com.tridium.bql.util.BDynamicTimeRangeType;
import com.tridium.workbench.fieldeditors.BDynamicTimeRangeFE;
import com.tridium.workbench.fieldeditors.BTimeEditors;

import javax.baja.gx.BImage;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BFrame;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.enums.BButtonStyle;
import javax.baja.ui.list.BList;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * Represents a dynamic time range such as
 * "This Month" or an absolute time
 * range.
 *
 */
public class BHistoryDateRangeFE extends BWbFieldEditor
{

////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////


  public static final Action editTimeRange = newAction(0, null);
  /**
   * Linked to the type drop-down in the constructor, so picking a type refreshes the range label
   * and the edit button.
   */
  public static final Action updateLayout = newAction(0, null);

////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////

  public void editTimeRange() {  invoke(editTimeRange, null, null); }
  public void updateLayout() {  invoke(updateLayout, null, null); }
  public Type getType() { return TYPE; }

  /**
   * Load the value into this field editor.
   *
   * @param value the dynamic time range to show.
   * @param context Context to use
   */
  public void doLoadValue(BObject value, Context context)
  {
    // The value must be a BDynamicTimeRange; any other object fails this cast.
    BDynamicTimeRange range = (BDynamicTimeRange)value;

    typeChoice.setSelectedItem(range.getRangeType());

    // Fixed times are read only for a custom range. Other types keep the last custom times, so
    // switching back to a custom range shows them again.
    if (range.getRangeType() == BDynamicTimeRangeType.timeRange) {
      startTime = range.getFixedStartTime();
      endTime   = range.getFixedEndTime();
    }

    // Null times become BAbsTime.NULL, which formatTimeRange shows as the epoch or now and
    // doEditTimeRange accepts without an order check.
    if (startTime == null) startTime = BAbsTime.NULL;
    if (endTime == null) endTime = BAbsTime.NULL;


    if (range.getRangeType() == BDynamicTimeRangeType.timeRange) {
      editButton.setEnabled(!isReadonly());

      timeRangeLabel.setText(formatTimeRange(range.getFixedStartTime(),
                                             range.getFixedEndTime()));
    } else {
      // For any non-custom type this clears the label and disables the edit button.
      doUpdateLayout();
    }

    relayout();
  }

  /**
   * Save the value from this field editor.
   *
   * @param oldValue the previous value
   * @param context Context to use
   * @return the new value object.
   */
  public BObject doSaveValue(BObject oldValue, Context context)
    throws  Exception, CannotSaveException
  {
    BDynamicTimeRangeType rtype =
      (BDynamicTimeRangeType)typeChoice.getSelectedItem();

    // Only a custom time range uses the values from the time editors
    if (rtype != BDynamicTimeRangeType.timeRange) {
      // Any custom times still held by the editor are dropped for a non-custom type.
      return BDynamicTimeRange.make(rtype);
    }

    // Either end may be BAbsTime.NULL, because the dialog checks the order only when both ends are
    // set.
    return BDynamicTimeRange.make(startTime, endTime);
  }

  /**
   * Enable or disable the controls for the readonly state.
   *
   * @param readonly true to make the editor readonly
   */
  protected void doSetReadonly(boolean readonly) {
    super.setReadonly(readonly);
    typeChoice.setEnabled(!readonly);
    editButton.setEnabled(!readonly);
  }

  /**
   * Show the time range and enable the edit button only
   * when a custom time range is selected.
   */
  public void doUpdateLayout()
  {
    BDynamicTimeRangeType rtype =
      (BDynamicTimeRangeType)typeChoice.getSelectedItem();

    if (rtype == BDynamicTimeRangeType.timeRange) {
      // The button follows the readonly flag, so a readonly editor never enables it.
      editButton.setEnabled(!isReadonly());
      timeRangeLabel.setText(formatTimeRange(startTime, endTime));
    } else {
      timeRangeLabel.setText("");
      editButton.setEnabled(false);
    }
  }

  /**
   * Open a dialog to edit the custom time range until
   * the end lies after the start or the dialog is cancelled.
   */
  public void doEditTimeRange()
  {
    // Edit copies so the stored range only changes on a valid result
    BAbsTime startTimeEd = startTime;
    BAbsTime endTimeEd   = endTime;

    // The dialog reopens after an order error, seeded with the rejected times so the user can
    // correct them instead of retyping them.
    while (true) {
      BTimeEditors editors = new BTimeEditors(startTimeEd, endTimeEd, getCurrentContext());
      int result = BDialog.open(this,
                                lex.getText("dynamicTimeRangeFE.editTimeRange"),
                                editors, BDialog.OK | BDialog.CANCEL);
      // Cancel leaves the stored times and the modified state untouched. Any other result counts
      // as acceptance.
      if (result == BDialog.CANCEL) {
        return;
      }

      startTimeEd = editors.getStartTime();
      endTimeEd   = editors.getEndTime();

      // A NULL end on either side is accepted as an open range. Otherwise the end must be strictly
      // after the start, so a start and end both at 10:00 is rejected.
      if (startTimeEd.equals(BAbsTime.NULL) ||
          endTimeEd.equals(BAbsTime.NULL) ||
          endTimeEd.isAfter(startTimeEd)) {
        startTime = startTimeEd;
        endTime   = endTimeEd;
        break;
      } else {
        BDialog.error(this, lex.getText("dynamicTimeRangeFE.timeSequenceError"));
      }
    }

    timeRangeLabel.setText(formatTimeRange(startTime, endTime));
    // The editor is marked modified only after an accepted edit.
    setModified();
  }

  /**
   * Format the time range for display.
   *
   * @param start the start time, or null/NULL for the epoch
   * @param end the end time, or null/NULL for now
   * @return the formatted time range
   */
  private final String formatTimeRange(BAbsTime start,
                                       BAbsTime end)
  {
    // The template's length only sets the initial capacity. Longer text still fits because the
    // buffer grows.
    StringBuffer buf = new StringBuffer(prefTemplate.length());

    if (start == null || start.isNull()) {
      buf.append(lex.getText("dynamicTimeRangeFE.epoch"));
    } else {
      buf.append(start.toString(getCurrentContext()));
    }

    buf.append("  ")
       .append(lex.getText("dynamicTimeRangeFE.to"))
       .append("  ");

    if (end == null || end.isNull()) {
      buf.append(lex.getText("dynamicTimeRangeFE.now"));
    } else {
      buf.append(end.toString(getCurrentContext()));
    }

    return buf.toString();
  }

  /**
   * Helper method to construct a drop-down with
   * an entry for each dynamic time range type.
   *
   * @return a drop-down list with an option for
   * each dynamic time range type.
   */
  public static BListDropDown makeTypeChoice()
  {
    BListDropDown listDropDown = new BListDropDown();

    BList list = listDropDown.getList();

    // Any constant of the enum yields the full range. The items follow the order returned by
    // getOrdinals.
    BEnumRange rtypes = BDynamicTimeRangeType.today.getRange();
    int[] rtypeOrds = rtypes.getOrdinals();
    for (int i=0; i<rtypeOrds.length; ++i) {
      list.addItem(rtypes.get(rtypeOrds[i]));
    }

    // The default selection matches the state of the editor before any value is loaded.
    listDropDown.setSelectedItem(BDynamicTimeRangeType.today);
    return listDropDown;
  }

  /**
   * Test harness.
   * @param args arguments
   */
  public static void main(String[] args)
  {
    BEdgePane pane = new BEdgePane();

    BDynamicTimeRangeFE dteFE = new BDynamicTimeRangeFE();

    dteFE.loadValue(BDynamicTimeRange.make(BDynamicTimeRangeType.today));

    pane.setTop(dteFE);

    BFrame frame = new BFrame();
    frame.setContent(pane);
    frame.setScreenBounds(200, 10, 700, 150);
    frame.open();
  }

////////////////////////////////////////////////////////////////
// Class
////////////////////////////////////////////////////////////////

  public static final Type TYPE =
    Sys.loadType(BHistoryDateRangeFE.class);

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  /**
   * Default constructor
   */
  public BHistoryDateRangeFE()
  {
    typeChoice    = makeTypeChoice();
    timeRangeLabel = new BLabel();
    editButton = new BButton(BImage.make(BIcon.std("clock.png")));

    editButton.setButtonStyle(BButtonStyle.toolBar);
    // The button stays disabled until a custom range is loaded or selected.
    editButton.setEnabled(false);

    pane = new BGridPane(1);

    BGridPane topPane = new BGridPane(2);
    topPane.add("typeChoice", typeChoice);
    topPane.add("editButton", editButton);

    pane.add(null, topPane);
    pane.add("rangeLabel", timeRangeLabel);

    // A list action both refreshes the layout and marks the editor modified. A plain selection
    // change only marks it modified.
    linkTo(typeChoice,  BListDropDown.listActionPerformed, updateLayout);
    linkTo(typeChoice,  BListDropDown.listActionPerformed, setModified);
    linkTo(typeChoice.getList(), BList.selectionModified, setModified);
    linkTo(editButton,  BButton.actionPerformed,   editTimeRange);

    setContent(pane);
  }

  private BGridPane       pane;
  private BListDropDown   typeChoice;
  private BLabel          timeRangeLabel;
  private BButton         editButton;
  private BAbsTime        startTime;
  private BAbsTime        endTime;

  /**
   * Only this string's length is used, to size the format buffer.
   */
  private static final String prefTemplate =
    "WW-WWW-WWWW WW:WWWW to WW-WWW-WWWW WW:WWWW WWWWWWWWWWW";

////////////////////////////////////////////////////////////////
// Statics
////////////////////////////////////////////////////////////////

  /**
   * The lexicon.
   */
  private static final Lexicon lex = Lexicon.make("bql");

}
