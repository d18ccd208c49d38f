package net.brirodor.config;

/**
 * Thrown when a value does not fit a configuration item.
 */
public class ConfigInvalidItemArgumentException extends ConfigException {
  private static final long serialVersionUID = 1L;

  public ConfigInvalidItemArgumentException( final String pItem, final String pMessage ) {
    super( "invalid argument for '" + pItem + "': " + pMessage );
  }
}
