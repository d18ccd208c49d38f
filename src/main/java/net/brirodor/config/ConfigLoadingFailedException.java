package net.brirodor.config;

/**
 * Thrown when configuration data cannot be read.
 */
public class ConfigLoadingFailedException extends ConfigException {
  private static final long serialVersionUID = 1L;

  public ConfigLoadingFailedException( final String pMessage ) {
    super( "loading config failed: " + pMessage );
  }
}
