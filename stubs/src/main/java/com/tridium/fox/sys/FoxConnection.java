// Stand-in for Niagara's Fox connection, written from the seriesTransform module's calls.
// Its channels by name: "data" resolves ORDs in the station.
package com.tridium.fox.sys;

import java.util.HashMap;
import java.util.Map;

import com.tridium.fox.sys.data.BDataChannel;

public class FoxConnection
{
  public Map<String, Object> getChannels() { return channels; }

  private final Map<String, Object> channels = new HashMap<>();
  {
    channels.put("data", new BDataChannel());
  }
}
