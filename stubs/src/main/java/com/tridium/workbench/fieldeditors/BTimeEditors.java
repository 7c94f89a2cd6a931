// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BTimeEditors, written from the seriesTransform module's calls.
// The start and end time editors of a time range dialog. No one can edit them here: they give the
// times they were made with, or the answer set by a test.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BAbsTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTimeEditors
  extends BWidget
{
  public BTimeEditors(BAbsTime start, BAbsTime end, Context cx)
  {
    this.start = start;
    this.end = end;
  }

  public BAbsTime getStartTime() { return answerStart != null ? answerStart : start; }
  public BAbsTime getEndTime() { return answerEnd != null ? answerEnd : end; }

  /** Test only: the times the editors give from now on; null gives back the time they were made with. */
  public static void setAnswer(BAbsTime start, BAbsTime end)
  {
    answerStart = start;
    answerEnd = end;
  }

  private final BAbsTime start;
  private final BAbsTime end;
  private static volatile BAbsTime answerStart;
  private static volatile BAbsTime answerEnd;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeEditors.class);
}
