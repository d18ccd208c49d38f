package net.brirodor.config;

/**
 * Thrown when an explicitly named configuration file does not exist.
 */
public class ConfigFileNotFoundException extends ConfigException {
  private static final long serialVersionUID = 1L;

  public ConfigFileNotFoundException( final String pFile ) {
    super( "config file not found: " + pFile );
  }
}
