// The start: plays the station's part and no more. It builds a station with a history service
// holding a numeric history, a transform graph (history source -> terminal, linked), starts the
// station, resolves station:|transform:slot:/Graph and prints the rows.
package example;

import com.tridium.history.BHistory;
import com.tridium.seriestransform.graph.BTransformGraph;
import com.tridium.seriestransform.interval.BSeriesIntervalEnum;
import com.tridium.seriestransform.source.BHistorySourceNode;
import com.tridium.seriestransform.terminal.BTerminalNode;

import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.naming.BOrd;
import javax.baja.seriestransform.BSeriesTransformTable;
import javax.baja.seriestransform.graph.BGraphNode;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BLink;
import javax.baja.sys.BMonth;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BFormat;

public class StationExample
{
  public static void main(String[] args) throws Exception
  {
    BStation station = new BStation();
    BHistoryService service = new BHistoryService();
    station.add("HistoryService", service);

    BHistory history = service.getDatabase().createHistory(new BHistoryConfig(
      BHistoryId.make("/station/Temp"), BNumericTrendRecord.TYPE.getTypeSpec(), BTimeZone.UTC, BFacets.NULL));
    BAbsTime t = BAbsTime.make(2026, BMonth.january, 1, 0, 0, 0, 0, BTimeZone.UTC);
    for (int i = 0; i < 8; i++)
      history.append(new BNumericTrendRecord(t.add(BRelTime.makeMinutes(15 * i)), 20 + i * 0.5, BStatus.ok));

    BTransformGraph graph = new BTransformGraph();
    station.add("Graph", graph);
    BHistorySourceNode source = new BHistorySourceNode();
    source.setDataSource(BFormat.make("history:/station/Temp"));
    source.getQuantInterval().setDesc(BSeriesIntervalEnum.none);
    source.getSrcSchema().loadSchema(history);
    graph.add("Source", source);
    BTerminalNode terminal = new BTerminalNode();
    graph.add("Terminal", terminal);
    terminal.add("link", new BLink(source.getSlotPathOrd(), BGraphNode.transformOutput.getName(),
      BGraphNode.transformInputs.getName(), true));

    Sys.startStation(station);

    BSeriesTransformTable table = (BSeriesTransformTable)BOrd.make("station:|transform:slot:/Graph").get();
    ColumnList cols = table.getColumns();
    StringBuilder head = new StringBuilder();
    for (int c = 0; c < cols.size(); c++) head.append(c > 0 ? "\t" : "").append(cols.get(c).getName());
    System.out.println(head);
    for (int r = 0; r < table.size(); r++)
    {
      StringBuilder row = new StringBuilder();
      for (int c = 0; c < cols.size(); c++)
      {
        Column col = cols.get(c);
        row.append(c > 0 ? "\t" : "").append(table.get(r, col));
      }
      System.out.println(row);
    }
  }
}
