// Stand-in for Niagara's com.tridium.util.EscUtil, written from the seriesTransform module's calls.
// EscUtil.slot escapes a slot name as SlotPath.escape does (an invalid character becomes $xx in hex).
package com.tridium.util;

import javax.baja.naming.SlotPath;

public final class EscUtil
{
  public static final Escaper slot = new Escaper();

  public static final class Escaper
  {
    public String escape(String s) { return SlotPath.escape(s); }

    private Escaper() {}
  }

  private EscUtil() {}
}
