package net.brirodor.config;

/**
 * Checked exception for errors in reading, checking or saving configuration data.
 */
public class ConfigException extends Exception {
  private static final long serialVersionUID = 1L;

  public ConfigException( final String pMessage ) {
    super( pMessage );
  }
}
