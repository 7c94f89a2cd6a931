/*
 * Builds chart series from a table-producing binding target and keeps the binding's ord pointed at
 * a series-transform query. doSetTransformQuery runs when the component starts and whenever the
 * query property changes, since the constructor links query to the setTransformQuery action. It
 * may first fill the y-axis descriptors from the transform graph's schema, then rebuilds the ord
 * through BindingUtil.makeTransformQuery. createSeriesSet turns each descriptor into a TableSeries
 * that shares one table and the common x column. The descriptor list is shared state, and
 * auto-population only writes to it while it is empty.
 */
package com.tridium.seriestransform.binding;

import com.tridium.seriestransform.BTransformQuery;
import com.tridium.seriestransform.SeriesColumn;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.ui.Binder;

import java.util.LinkedList;
import java.util.List;

import javax.baja.chart.Series;
import javax.baja.chart.TableSeries;
import javax.baja.chart.binding.BAxisSpec;
import javax.baja.chart.binding.BChartBindingCollection;
import javax.baja.chart.binding.BColumnIdentifier;
import javax.baja.collection.BICollection;
import javax.baja.collection.BITable;
import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BPen;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdQueryList;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BIBoolean;
import javax.baja.sys.BIEnum;
import javax.baja.sys.BINumeric;
import javax.baja.sys.BObject;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.util.BTypeSpec;
import javax.baja.workbench.BWbShell;

/**
 * The per-series name, brush and pen come from the BChartDescriptor children of yAxesDescriptors,
 * not from the superclass slots hidden in the constructor.
 */
public class BTransformChartBindingCollection
        extends BChartBindingCollection
{

//////////////////////////////////////////////////////////////////
// Property "query"
//////////////////////////////////////////////////////////////////

  /**
   * Slot for the <i>query</i> property.
   *
   * @see com.tridium.seriestransform.binding.BTransformChartBindingCollection#getQuery
   * @see com.tridium.seriestransform.binding.BTransformChartBindingCollection#setQuery
   */
  public static final Property query =
      newProperty(0, new BTransformQuery(), null);

  ///////////////////////////////////////////////////////////////////
  // Property yAxesDescriptors
  ///////////////////////////////////////////////////////////////////

  public static final Property yAxesDescriptors =
      newProperty(0, new BDescriptors(), null);

  ///////////////////////////////////////////////////////////////////
  // Property xColumn
  ///////////////////////////////////////////////////////////////////

  public static final Property xColumn =
      newProperty(0, BColumnIdentifier.makeTableColumn(SeriesColumn.COL_TIMESTAMP), null);

  /**
   * Get the <i>query</i> property.
   *
   * @see com.tridium.seriestransform.binding.BTransformChartBindingCollection#query
   */
  public BTransformQuery getQuery()
  {
    return (BTransformQuery) get(query);
  }

  /**
   * Set the <i>query</i> property.
   *
   * @see com.tridium.seriestransform.binding.BTransformChartBindingCollection#query
   */
  public void setQuery(BTransformQuery v)
  {
    set(query, v, null);
  }

  ///////////////////////////////////////////////////////////////////
  // Method: setTransformQuery
  ///////////////////////////////////////////////////////////////////

  public static final Action setTransformQuery =
      newAction(0, null);

  public BDescriptors getYAxesDescriptors()
  {
    return (BDescriptors) get(yAxesDescriptors);
  }

  public void setYAxesDescriptors(BDescriptors v)
  {
    set(yAxesDescriptors, v, null);
  }

  public BColumnIdentifier getXColumn()
  {
    return (BColumnIdentifier) get(xColumn);
  }

  public void setXColumn(BColumnIdentifier v)
  {
    set(xColumn, v, null);
  }

  public void setTransformQuery() {
    invoke(setTransformQuery, null, null);
  }

  ///////////////////////////////////////////////////////////////////
  // Type
  ///////////////////////////////////////////////////////////////////
  public Type getType() {
    return TYPE;
  }

  /**
   * Get the instance type for this class.
   */
  public static final Type TYPE = Sys.loadType(BTransformChartBindingCollection.class);

  // Default series colors, used in order when a descriptor has no brush
  public static final BColor[] DEFAULT_COLORS = {
    BColor.make(0x3B3EC5),
    BColor.make(0xB43030),
    BColor.make(0x2AA22A),
    BColor.make(0x9078B4),
    BColor.make(0xD3962D),
    BColor.make(0x4BACC6),
    BColor.make(0x9DBB61),
    BColor.make(0x456287),
    BColor.make(0x800000),
    BColor.make(0x388194),
    BColor.make(0x604C78),
    BColor.make(0x000080)
  };

  public Series[] createSeriesSet()
  {
    // The resolved binding target must be a BICollection; anything else yields an empty series
    // array.
    final BObject baseObject = this.get();
    if (!(baseObject instanceof BICollection))
    {
      return new Series[0];
    }

    // One table is shared by every series, and each series reads its own y column from it.
    final BITable iTable = ((BICollection) baseObject).toTable();
    final List    series = new LinkedList();

    BDescriptors descrs = getYAxesDescriptors();

    // colorIndex advances only when a descriptor has no brush, so descriptors with their own brush
    // do not use up a default color. Example: with brushes NULL, set, NULL, the first and third
    // descriptors get DEFAULT_COLORS[0] and DEFAULT_COLORS[1].
    int colorIndex = 0;
    final Object[] dscrArray = descrs.getChildren(BChartDescriptor.class);
    for (int index = 0; index < dscrArray.length; index++)
    {
      final BChartDescriptor descr = (BChartDescriptor) dscrArray[index];

      final String name = descr.getSeriesName();
      final BColumnIdentifier yColumn = descr.getYColumn();
      // The x column comes from the collection-wide xColumn property, which defaults to the
      // timestamp column, so every series shares one x source.
      final BColumnIdentifier xColumn = getXColumn();
      final BPen pen = descr.getPen();
      BBrush brush = descr.getBrush();
      if (brush.equals(BBrush.NULL))
      {
        // Once the twelve defaults are used, the same index continues into BColor.getConstants(),
        // so the thirteenth unbrushed descriptor takes getConstants()[12].
        if (colorIndex < DEFAULT_COLORS.length)
          brush = BBrush.makeSolid(DEFAULT_COLORS[colorIndex++]);
        else
          brush = BBrush.makeSolid(BColor.getConstants()[colorIndex++]);
      }

      series.add(new TableSeries(name, iTable, xColumn, yColumn, brush, pen));
    }

    return (Series[]) series.toArray(new Series[0]);
  }

  /**
   * Every series uses the single collection-wide y axis, and the series argument is ignored.
   */
  public BAxisSpec getYAxis(final Series s)
  {
    return getYAxis();
  }

  public void doSetTransformQuery()
  {
    BTransformQuery query = getQuery();
    BOrd graphOrd = query.getGraphOrd();

    // Without a graph ord, both the existing ord and the descriptors are left untouched.
    if (graphOrd == null || graphOrd == BOrd.NULL)
      return;

    // Auto-populate the list of charting descriptors.
    autoPopulateDescriptors(graphOrd);

    // Rebuild the ord from the new transform query and whatever
    // followed the old transform query
    BOrd old = getOrd();
    // The old ord is read just before replacement, so whatever followed its transform query
    // survives into the new ord.
    setOrd(BindingUtil.makeTransformQuery(query, old));
  }

  private final void autoPopulateDescriptors(BOrd graphOrd)
  {
    // Descriptors are generated only when there is no widget or the widget is in design time.
    BWidget widget = getWidget();
    if (widget != null && !widget.isDesignTime())
      return;

    BDescriptors oldDescrs = getYAxesDescriptors();
    // Even a single existing descriptor blocks auto-population, so a list that already has entries
    // is never extended or replaced here.
    if (oldDescrs.getChildren(BChartDescriptor.class).length > 0)
      return;

    // Get workbench shell
    Binder binder = getBinder();
    if (binder == null)
      return;
    
    // The shell is found from the binder's owner; without a binder or a shell, no descriptors are
    // created.
    BWbShell shell = BWbShell.getWbShell(binder.getOwner());
    if (shell == null)
      return;

    // reduce the active ord to its session
    OrdQuery[] queries = shell.getActiveOrd().parse();
    OrdQueryList list = new OrdQueryList(queries);
    list.shiftToSession(list.size());
    // relOrd is the base against which the station-relative graph ord is resolved on the next
    // step.
    BOrd relOrd = BOrd.make(list.toArray());

    // Resolve the graph within the station of the active ord
    Object target = BOrd.make(relOrd, BOrd.make("station:|" + graphOrd.encodeToString())).get();
    // If the ord resolves to anything other than a BTransformGraph, no descriptors are added.
    if (target instanceof BTransformGraph)
    {
      BTransformGraph graph = (BTransformGraph) target;
      graph.lease(3);

      // for every numeric/boolean/enum field, create a new descriptor
      BSeriesSchema schema = graph.doGetSchema();
      String[] fields = schema.getFieldNames();
      BTypeSpec type;
      for (int i = 0; i < fields.length; i++)
      {
        String name = fields[i];
        // Each field's type spec decides whether it is included, and fields of any other type are
        // skipped.
        type = schema.getFieldType(name);

        // Create descriptors for numerics, booleans and enums
        if (type.getTypeInfo().is(BINumeric.TYPE)
            || type.getTypeInfo().is(BIBoolean.TYPE)
            || type.getTypeInfo().is(BIEnum.TYPE))
        {
          BChartDescriptor desc = new BChartDescriptor();
          desc.setSeriesName(name);
          // The y column is named after the schema field, so the series reads the table column of
          // the same name.
          desc.setYColumn(BColumnIdentifier.makeTableColumn(name));
          // Descriptors are added in schema field order, and that order later sets the order of
          // their default colors.
          getYAxesDescriptors().add(null, desc);
        }
      }
    }
  }

  /**
   * Walks up the parent chain, calling fw with a fixed code on each ancestor, and returns the
   * first non-null result cast to Binder, or null if none answers.
   */
  private final Binder getBinder()
  {
    BComplex parent = getParent();
    while (parent != null)
    {
      Binder binder = (Binder) parent.fw(302,
                                         null,
                                         null,
                                         null,
                                         null);
      if (binder != null)
        return binder;
      parent = parent.getParent();
    }
    return null;
  }

  public void started()
  {
    super.started();

    // Applies the current query at start, through the same action that the query link triggers.
    setTransformQuery();
  }

  public BTransformChartBindingCollection()
  {
    // seriesName, brush and pen are slots inherited from the superclass, and each is hidden only
    // when present.
    Slot slot = this.getSlot(seriesName.getName());
    if (slot != null) setFlags(slot, Flags.HIDDEN);
    slot = this.getSlot(brush.getName());
    if (slot != null) setFlags(slot, Flags.HIDDEN);
    slot = this.getSlot(pen.getName());
    if (slot != null) setFlags(slot, Flags.HIDDEN);
    // This link makes every change to query invoke setTransformQuery, which runs
    // doSetTransformQuery.
    linkTo(this, query, setTransformQuery);
  }
}
