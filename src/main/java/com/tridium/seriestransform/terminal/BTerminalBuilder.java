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
  private static final int FIRST = 0;
  private static final int LAST = 1;

  private List rows;
  private BTerminalNode srcNode;
  private BTerminalMap fieldMap;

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
        List temp = Arrays.asList(fieldMap.getChildren(BTerminalMapping.class));
        if (index < temp.size())
        {
          // swap actual props
          Object toRemove = temp.get(index);
          temp.set(index, temp.get(index - 1));
          temp.set(index - 1, toRemove);
          fieldMap.removeAll();
          fieldMap = new BTerminalMap(temp);

          // swap display strings
          BTerminalConfig prevConfig = (BTerminalConfig)rows.get(index - 1);
          String first = config.getElementName();
          String second = config.getTypeName();
          String third = config.getFacetDesc();

          config.setLabels(prevConfig.getElementName(), prevConfig.getTypeName(), prevConfig.getFacetDesc());
          prevConfig.setLabels(first, second, third);

          setModified();
        }
      }
      return null;
    }

    BTerminalConfig  config;
  }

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
        List temp = Arrays.asList(fieldMap.getChildren(BTerminalMapping.class));
        if ((index >= 0) && (index < temp.size()))
        {
          // swap actual props
          Object toRemove = temp.get(index);
          temp.set(index, temp.get(index + 1));
          temp.set(index + 1, toRemove);
          fieldMap.removeAll();
          fieldMap = new BTerminalMap(temp);

          // swap display strings
          BTerminalConfig nextConfig = (BTerminalConfig)rows.get(index + 1);
          String first = config.getElementName();
          String second = config.getTypeName();
          String third = config.getFacetDesc();

          config.setLabels(nextConfig.getElementName(), nextConfig.getTypeName(), nextConfig.getFacetDesc());
          nextConfig.setLabels(first, second, third);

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

  private final void loadTerminalMaps()
  {
    fieldMap.lease();
    Object[] config = fieldMap.getChildren(BTerminalMapping.class);

    srcNode.lease();
    BSeriesSchema seriesSchema = srcNode.doGetSchema();
    seriesSchema.lease();

    for (int i=0; i<config.length; i++)
    {
      BTerminalMapping aMapping = (BTerminalMapping)config[i];
      aMapping.lease();
      String elementName = aMapping.getElementName();
      String typeName = aMapping.getTypeName();
      BFacets facetDes = seriesSchema.getFieldFacets(elementName);
      String facetDesc = "";

      try
      {
        facetDesc = facetDes.toString(facetDes);
      }
      catch(RuntimeException ex)
      {
        log.error(ex.getMessage(),ex);
      }

      if(i == FIRST)
        makeConfig(elementName, typeName, facetDesc, FIRST);
      else if (i == config.length - 1)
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

  private final void showConfig(BTerminalConfig config, int option)
  {
    rows.add(config);

    Command cmd1 = new MoveElementDownCmd(this, config);
    Command cmd2 = new MoveElementUpCmd(this, config);

    switch(option)
    {
      case FIRST:
        cmd2.setEnabled(false);
        break;
      case LAST:
        cmd1.setEnabled(false);
        break;
    }

    addConfig(config, new Command[] {cmd1, cmd2} );
  }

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
