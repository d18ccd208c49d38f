package net.brirodor.util;

import java.util.Date;

/** A time interval with start, end and formatted duration. */
public interface TimeIntervalInfo {

  Date getStart();

  Date getEnd();

  /** The duration as HH:mm:ss.SSS. */
  String formatDuration();

  String formatDuration( String pPattern );
}
