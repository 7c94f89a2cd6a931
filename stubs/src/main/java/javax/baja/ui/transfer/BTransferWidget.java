// Stand-in for Niagara's javax.baja.ui.transfer.BTransferWidget, written from the seriesTransform module's calls.
// Implemented by widgets that support cut, copy and paste (the owner of the transfer commands).
package javax.baja.ui.transfer;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BTransferWidget
  extends BInterface
{
  Type TYPE = Sys.loadType(BTransferWidget.class);
}
