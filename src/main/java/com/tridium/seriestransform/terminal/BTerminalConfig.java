/*
 * Builds one row widget that shows a mapping's element name and type in two read-only text fields,
 * with a smaller grey facet label below them. The builder reads a row's values back through the
 * getters and swaps the text of two rows with setLabels when a row moves.
 */
package com.tridium.seriestransform.terminal;

import com.tridium.seriestransform.graph.ui.BConfigItem;
import com.tridium.ui.theme.Theme;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.pane.BGridPane;

public class BTerminalConfig extends BConfigItem
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTerminalConfig.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  BTextField elementNameLabel;
  BTextField typeNameLabel;
  BLabel facetLabel;
  private static final int SPEC_TEXT_FG_COLOR = 0x666666;

  public BTerminalConfig()
  {
    super();
    initFields();
  }

  /**
   * facetDesc must not be null, since its length is read; a null element or type name leaves that
   * field empty.
   */
  public BTerminalConfig( String elementName, String typeName, String facetDesc)
  {
    super();
    initFields();
    BFont font = BFont.make(Theme.label().getBoldText(), 2);
    facetLabel.setForeground(BBrush.makeSolid(BColor.make(SPEC_TEXT_FG_COLOR)));
    facetLabel.setFont(font);
    if(elementName != null)
      this.elementNameLabel.setText(elementName);
    this.elementNameLabel.setEditable(false);
    if(typeName != null)
      this.typeNameLabel.setText(typeName);
    this.typeNameLabel.setEditable(false);

    // An empty description is replaced by a single space, so the label never gets empty text.
    if (facetDesc.length() == 0)
      facetDesc = " ";
    this.facetLabel.setText(facetDesc);

    BGridPane row1 = new BGridPane(2);
    row1.add(null, this.elementNameLabel);
    row1.add(null, this.typeNameLabel);

    BGridPane content = new BGridPane(1);
    content.add(null, row1);
    content.add(null, this.facetLabel);

    this.setCenter(content);
  }

  private final void initFields()
  {
    elementNameLabel = new BTextField("",30);
    typeNameLabel = new BTextField("",20);
    facetLabel = new BLabel();
  }

  public String getElementName()
  {
    return elementNameLabel.getText();
  }

  public String getTypeName()
  {
    return typeNameLabel.getText();
  }

  public String getFacetDesc()
  {
    return facetLabel.getText();
  }

  /**
   * Writes the two names through the text fields' models and the facet text through the label; the
   * move commands pass values read from the getters of the neighbouring row.
   */
  public void setLabels(String element, String type, String facet)
  {
    elementNameLabel.getModel().setText(element);
    typeNameLabel.getModel().setText(type);
    facetLabel.setText(facet);
  }

}
