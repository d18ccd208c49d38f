/*
 * Formats a date with a SimpleDateFormat pattern, building a new formatter on each call.
 */
package net.brirodor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Date helpers. */
public final class DateTool {

  private DateTool() {
  }

  public static String format( final String pPattern, final Date pDate ) {
    return (new SimpleDateFormat( pPattern ).format( pDate ));
  }
}
