package net.brirodor.config;

/**
 * Thrown when configuration data cannot be written.
 */
public class ConfigSavingFailedException extends ConfigException {
  private static final long serialVersionUID = 1L;

  public ConfigSavingFailedException( final String pMessage ) {
    super( "saving config failed: " + pMessage );
  }
}
