// Stand-in for Niagara's javax.baja.ui.text.BTextEditorOptions, written from the seriesTransform module's calls.
package javax.baja.ui.text;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BTextEditorOptions
  extends BStruct
{
  public static BTextEditorOptions make() { return new BTextEditorOptions(); }

  public ColorCoding getColorCoding() { return new ColorCoding(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextEditorOptions.class);
}
