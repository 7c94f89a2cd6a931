// Stand-in for Niagara's com.tridium.px.editor.make.BMwBoundLabel, written from the seriesTransform module's calls.
// The Make Widget choice that makes one label per dropped object, bound to its ORD by a binding of
// the set binding type. load() fills the content with the label's text field and the ORDs bound.
package com.tridium.px.editor.make;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.BTypeSpec;

import com.tridium.kitpx.BBoundLabelBinding;

public class BMwBoundLabel
  extends BMwConfig
{
  /** The type spec ("module:Name") of the binding put on each label. */
  public void setBindingType(String typeSpec) { bindingType = typeSpec; }

  public void load()
  {
    BGridPane textPane = new BGridPane(2);
    textPane.add(null, new BLabel("Text"));
    textPane.add(null, text);
    StringBuilder s = new StringBuilder();
    for (BOrd o : mw.getOrds()) s.append(s.length() == 0 ? "" : ", ").append(o);
    BGridPane pane = new BGridPane(1);
    pane.add(null, textPane);
    pane.add(null, new BLabel(s.toString()));
    setContent(pane);
  }

  public BWidget[] makePxWidgets(WidgetCopier copier)
  {
    BOrd[] ords = mw.getOrds();
    BWidget[] widgets = new BWidget[ords.length];
    for (int i = 0; i < ords.length; i++)
    {
      BBinding b = (BBinding)BTypeSpec.make(bindingType).getInstance();
      b.setOrd(ords[i]);
      widgets[i] = new BLabel(text.getText());
      widgets[i].add(null, b);
    }
    return widgets;
  }

  private String bindingType = BBoundLabelBinding.TYPE.getTypeSpec().toString();
  private final BTextField text = new BTextField("", 20);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMwBoundLabel.class);
}
