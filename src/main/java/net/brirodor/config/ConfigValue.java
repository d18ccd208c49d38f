package net.brirodor.config;

/**
 * The typed value of a configuration item: a Boolean, an Integer, a String or a String[].
 */
public final class ConfigValue {
  private final Object value;

  ConfigValue( final Object pValue ) {
    value = pValue;
  }

  /**
   * Text of the value; a list is joined with commas.
   */
  public String format() {
    if (value instanceof String[])
      return (String.join( ",", (String[]) value ));
    return (String.valueOf( value ));
  }
}
