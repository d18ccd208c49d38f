package net.brirodor.util;

import java.util.Date;

/** A time interval between two points in time (millis). */
public class TimeInterval implements TimeIntervalInfo {

  private final long start;
  private final long end;

  public TimeInterval( final long pStart, final long pEnd ) {
    start = pStart;
    end = pEnd;
  }

  @Override
  public Date getStart() {
    return (new Date( start ));
  }

  @Override
  public Date getEnd() {
    return (new Date( end ));
  }

  @Override
  public String formatDuration() {
    return (formatDuration( "HH:mm:ss.SSS" ));
  }

  @Override
  public String formatDuration( final String pPattern ) {
    return (formatDuration( end - start, pPattern ));
  }

  /**
   * Formats a length of time: runs of H (hours, also past 24), m, s and S (millis) become the
   * field zero-padded to the run's length; other characters are copied.
   */
  public static String formatDuration( final long pMillis, final String pPattern ) {
    StringBuilder out = new StringBuilder();
    int i = 0;
    while (i < pPattern.length()) {
      char c = pPattern.charAt( i );
      int j = i;
      while (j < pPattern.length() && pPattern.charAt( j ) == c)
        j++;
      if ("HmsS".indexOf( c ) < 0)
        out.append( pPattern, i, j );
      else {
        long value = (c == 'H' ? pMillis / 3600000 : c == 'm' ? pMillis / 60000 % 60 : c == 's' ? pMillis / 1000 % 60 : pMillis % 1000);
        String text = Long.toString( value );
        for (int k = text.length(); k < j - i; k++)
          out.append( '0' );
        out.append( text );
      }
      i = j;
    }
    return (out.toString());
  }
}
