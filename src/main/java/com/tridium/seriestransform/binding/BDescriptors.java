/*
 * Container whose BChartDescriptor children form a series list; its text form joins their series
 * names with semicolons.
 */
package com.tridium.seriestransform.binding;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDescriptors extends BComponent {

  public String toString(Context cx) {
    String result = "";
    
    // The component is leased so its children are available before they are read.
    lease();
    
    BChartDescriptor[] desc = (BChartDescriptor[])getChildren(BChartDescriptor.class);
    // Names "a", "b", "c" give "a;b;c"; there is no trailing separator, and with no children the
    // result is empty.
    for(int i = 0; i < desc.length; ++i) {
      result += desc[i].getSeriesName();
      if(i < desc.length-1) {
        result += ';';
      }
    }
    return result;
  }
  
  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType( BDescriptors.class );
}
