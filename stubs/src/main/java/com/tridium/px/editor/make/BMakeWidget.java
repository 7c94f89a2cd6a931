// Stand-in for Niagara's com.tridium.px.editor.make.BMakeWidget, written from the seriesTransform module's calls.
// The Px editor's "Make Widget" dialog for the objects dropped on it: it holds its configs (the
// choices of widget to make) as children and sets itself on each.
package com.tridium.px.editor.make;

import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BMakeWidget
  extends BWidget
{
  /** Made by the host (the Px editor) for the dropped objects, their ORDs and the configs offered. */
  public BMakeWidget(BWidget editor, BObject[] drawingObjects, BOrd[] ords, BMwConfig[] configs)
  {
    this.editor = editor;
    this.drawingObjects = drawingObjects;
    this.ords = ords;
    for (BMwConfig c : configs)
    {
      add(null, c);
      c.setMakeWidget(this);
    }
  }

  public BObject[] getDrawingObjects() { return drawingObjects.clone(); }
  public BOrd[] getOrds() { return ords.clone(); }
  public BWidget getEditor() { return editor; }

  /** The config of this type (or a subtype superseding it), or null. */
  public BMwConfig getConfig(Type type)
  {
    for (Object c : getChildren(BMwConfig.class)) if (((BMwConfig)c).getType().is(type)) return (BMwConfig)c;
    return null;
  }

  private final BWidget editor;
  private final BObject[] drawingObjects;
  private final BOrd[] ords;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMakeWidget.class);
}
