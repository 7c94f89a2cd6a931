/*
 * Builds the editor pane that lists a terminal node's mappings as rows and lets the user reorder
 * them. The constructor takes the node's current map, creates one BTerminalConfig row per mapping
 * child, and gives each row move-up and move-down commands. A move swaps two adjacent children in
 * the working map and swaps the labels of the two rows, so the row list matches the order the user
 * sees. getTerminalMappings later rebuilds the map from the rows, so the rows are what gets saved.
 */
package com.tridium.seriestransform.terminal;

import com.tridium.seriestransform.graph.ui.BConfigEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.baja.gx.BImage;
import javax.baja.seriestransform.graph.BSeriesSchema;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.util.Lexicon;

public class BTerminalBuilder extends BConfigEditor
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTerminalBuilder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  public static final Lexicon lex = Lexicon.make(BTerminalBuilder.class);
  public static final String DISPLAY_HEADER = lex.getText("outputSchemaEditor.schema");
  /**
   * Option codes for showConfig; FIRST is also compared with the loop index in loadTerminalMaps,
   * where it stands for index 0.
   */
  private static final int FIRST = 0;
  private static final int LAST = 1;

  /**
   * BTerminalConfig rows in display order; the move commands use a row's index here as the index
   * of its mapping in fieldMap.
   */
  private List rows;
  private BTerminalNode srcNode;
  private BTerminalMap fieldMap;

  /**
   * Moves its row up one place and does nothing for the first row (index 0) or a row not in the
   * list (-1). For example, at index 2 it swaps mappings 2 and 1, rebuilds fieldMap in that order,
   * swaps the labels of rows 2 and 1, and marks the editor modified.
   */
  private class MoveElementUpCmd extends Command
  {
    public MoveElementUpCmd(BWidget widget, BTerminalConfig config)
    {
      super(widget,"");
      this.config = config;
    }

    public BImage getIcon()
    {
      return moveUpIcon;
    }

    public javax.baja.ui.CommandArtifact doInvoke() throws Exception
    {
      int index = rows.indexOf(config);
      if ( (index != 0) && (index != -1))
      {
        List mappings = Arrays.asList(fieldMap.getChildren(BTerminalMapping.class));
        if (index < mappings.size())
        {
          // swap actual props
          Object mapping = mappings.get(index);
          mappings.set(index, mappings.get(index - 1));
          mappings.set(index - 1, mapping);
          // Detaches the existing children so that the new map built from the reordered list can
          // take them.
          fieldMap.removeAll();
          fieldMap = new BTerminalMap(mappings);

          // swap display strings
          BTerminalConfig prevConfig = (BTerminalConfig)rows.get(index - 1);
          String elementName = config.getElementName();
          String typeName = config.getTypeName();
          String facetDesc = config.getFacetDesc();

          config.setLabels(prevConfig.getElementName(), prevConfig.getTypeName(), prevConfig.getFacetDesc());
          prevConfig.setLabels(elementName, typeName, facetDesc);

          setModified();
        }
      }
      return null;
    }

    BTerminalConfig  config;
  }

  /**
   * Works like MoveElementUpCmd in the other direction: it does nothing for the last row or a row
   * not in the list, and otherwise swaps the mapping and labels at index with those at index + 1.
   */
  private class MoveElementDownCmd extends Command
  {
    public MoveElementDownCmd(BWidget widget, BTerminalConfig config)
    {
      super(widget, "");
      this.config = config;
    }

    public BImage getIcon()
    {
      return moveDownIcon;
    }

    public javax.baja.ui.CommandArtifact doInvoke() throws Exception
    {
      int index = rows.indexOf(config);
      if ( (index != rows.size() - 1) && (index != -1) )
      {
        List mappings = Arrays.asList(fieldMap.getChildren(BTerminalMapping.class));
        if ((index >= 0) && (index < mappings.size()))
        {
          // swap actual props
          Object mapping = mappings.get(index);
          mappings.set(index, mappings.get(index + 1));
          mappings.set(index + 1, mapping);
          fieldMap.removeAll();
          fieldMap = new BTerminalMap(mappings);

          // swap display strings
          BTerminalConfig nextConfig = (BTerminalConfig)rows.get(index + 1);
          String elementName = config.getElementName();
          String typeName = config.getTypeName();
          String facetDesc = config.getFacetDesc();

          config.setLabels(nextConfig.getElementName(), nextConfig.getTypeName(), nextConfig.getFacetDesc());
          nextConfig.setLabels(elementName, typeName, facetDesc);

          setModified();
        }
      }
      return null;
    }

    BTerminalConfig config;
  }

  public BTerminalBuilder()
  {
    super();
    initFields();
  }

  public BTerminalBuilder(BTerminalNode srcNode)
  {
    super();
    initFields();
    this.srcNode = srcNode;
    // Leases the node to depth 2 before getMap reads its mappings; getMap may replace them if they
    // no longer match the schema.
    this.srcNode.lease(2);
    fieldMap = srcNode.getMap();

    BWidget display = buildTableDisplay(DISPLAY_HEADER, null);
    setCenter(display);

    loadTerminalMaps();
  }

  private final void initFields()
  {
    rows = new ArrayList();
  }

  /**
   * Creates one row per mapping child, in child order, pairing each with its facets from the
   * node's schema. The first row gets move-up disabled, the last gets move-down disabled, and
   * middle rows pass no option.
   */
  private final void loadTerminalMaps()
  {
    fieldMap.lease();
    Object[] mappings = fieldMap.getChildren(BTerminalMapping.class);

    srcNode.lease();
    BSeriesSchema seriesSchema = srcNode.doGetSchema();
    seriesSchema.lease();

    for (int i=0; i<mappings.length; i++)
    {
      BTerminalMapping aMapping = (BTerminalMapping)mappings[i];
      aMapping.lease();
      String elementName = aMapping.getElementName();
      String typeName = aMapping.getTypeName();
      BFacets facets = seriesSchema.getFieldFacets(elementName);
      String facetDesc = "";

      // A null facets result or any runtime failure here is logged and leaves the description
      // empty, which BTerminalConfig then shows as a blank.
      try
      {
        facetDesc = facets.toString(facets);
      }
      catch(RuntimeException ex)
      {
        log.error(ex.getMessage(),ex);
      }

      if(i == FIRST)
        makeConfig(elementName, typeName, facetDesc, FIRST);
      else if (i == mappings.length - 1)
        makeConfig(elementName, typeName, facetDesc, LAST);
      else
        makeConfig(elementName, typeName, facetDesc);
    }
  }

  private final void makeConfig(String elementName, String typeName, String facetDesc)
  {
    makeConfig(elementName, typeName, facetDesc, -1);
  }

  private final void makeConfig(String elementName, String typeName, String facetDesc, int option)
  {
    BTerminalConfig config = new BTerminalConfig(elementName, typeName, facetDesc);
    showConfig(config, option);
  }

  /**
   * The row is added to rows before its commands can run, so their indexOf lookup finds it; option
   * -1 matches no case and leaves both commands enabled.
   */
  private final void showConfig(BTerminalConfig config, int option)
  {
    rows.add(config);

    Command moveDown = new MoveElementDownCmd(this, config);
    Command moveUp = new MoveElementUpCmd(this, config);

    switch(option)
    {
      case FIRST:
        moveUp.setEnabled(false);
        break;
      case LAST:
        moveDown.setEnabled(false);
        break;
    }

    addConfig(config, new Command[] {moveDown, moveUp} );
  }

  /**
   * Replaces every child of the working map with new mappings built from the row labels, in row
   * order. Facet descriptions are not kept, and the same fieldMap instance is returned.
   */
  public BTerminalMap getTerminalMappings()
  {
    fieldMap.removeAll();
    Iterator iter = rows.iterator();
    while(iter.hasNext())
    {
      BTerminalConfig row = (BTerminalConfig)iter.next();
      String elementName = row.getElementName();
      String typeName = row.getTypeName();
      BTerminalMapping aMapping = new BTerminalMapping(elementName,typeName);
      fieldMap.add(null, aMapping);
    }

    return fieldMap;
  }

}
