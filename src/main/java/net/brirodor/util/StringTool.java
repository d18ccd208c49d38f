/*
 * Offers static string helpers; the private constructor keeps the class from being instantiated.
 */
package net.brirodor.util;

/** String helpers. */
public final class StringTool {

  private StringTool() {
  }

  /** Replaces each ${name} by the (again expanded) system property; unknown names stay. */
  public static String expandSystemProperties( final String pText ) {
    if (pText == null)
      return (null);
    StringBuilder out = new StringBuilder();
    int pos = 0;
    int start;
    while ((start = pText.indexOf( "${", pos )) >= 0) {
      int end = pText.indexOf( '}', start + 2 );
      // An unclosed "${" ends the scan, so everything from pos on is copied unchanged by the final
      // append.
      if (end < 0)
        break;
      String value = System.getProperty( pText.substring( start + 2, end ) );
      out.append( pText, pos, start );
      // A found value is itself expanded before being inserted; an unknown name keeps the whole
      // text, so "a${x}b" with no property x stays "a${x}b".
      out.append( value == null ? pText.substring( start, end + 1 ) : expandSystemProperties( value ) );
      pos = end + 1;
    }
    return (out.append( pText, pos, pText.length() ).toString());
  }
}
