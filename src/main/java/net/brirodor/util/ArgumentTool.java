/*
 * Static argument checks that throw IllegalArgumentException on bad input and otherwise return the
 * value, so a check can be written inline where the argument is used.
 */
package net.brirodor.util;

/** Checks of method arguments. */
public final class ArgumentTool {

  private ArgumentTool() {
  }

  public static <T> T nonNullArgument( final T pValue, final String pName ) {
    if (pValue == null)
      throw new IllegalArgumentException( "argument " + pName + " must not be null" );
    return (pValue);
  }

  public static String nonEmptyString( final String pValue, final String pName ) {
    // Null is rejected first by nonNullArgument, so a null argument reports "must not be null" and
    // never reaches isEmpty.
    if (nonNullArgument( pValue, pName ).isEmpty())
      throw new IllegalArgumentException( "argument " + pName + " must not be empty" );
    return (pValue);
  }

  /**
   * Zero passes; only values below 0 throw.
   */
  public static long nonNegativeValue( final long pValue ) {
    if (pValue < 0)
      throw new IllegalArgumentException( "value must not be negative: " + pValue );
    return (pValue);
  }

  /** Returns the trimmed value, or null when it is null or blank. */
  public static String nonEmptyWhenTrimmedOrNull( final String pValue ) {
    // Null is mapped to "" so that null and whitespace-only input both give null, while "  a "
    // gives "a".
    String value = (pValue == null ? "" : pValue.trim());
    return (value.isEmpty() ? null : value);
  }
}
