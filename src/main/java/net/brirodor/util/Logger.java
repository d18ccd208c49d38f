/*
 * Wraps a log4j2 logger behind a small API: instances come only from getLogger, each logging call
 * forwards to the wrapped logger, and levels are passed as log4j integer levels that toLevel maps
 * back to Level constants. setLevel goes through Configurator, so it changes the shared log4j
 * configuration for that logger name rather than only this wrapper.
 */
package net.brirodor.util;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.config.Configurator;

/** A logger, a thin wrapper around a log4j2 logger. */
public final class Logger {

  private final org.apache.logging.log4j.Logger log;

  private Logger( final org.apache.logging.log4j.Logger pLog ) {
    log = pLog;
  }

  public static Logger getLogger( final Class<?> pClass ) {
    return (new Logger( LogManager.getLogger( pClass ) ));
  }

  /** The empty name gives the root logger. */
  public static Logger getLogger( final String pName ) {
    // An empty name selects the root logger explicitly instead of being passed on as a logger
    // name.
    return (new Logger( pName.isEmpty() ? LogManager.getRootLogger() : LogManager.getLogger( pName ) ));
  }

  /** The logger's name, empty for the root logger. */
  public String getName() {
    return (log.getName());
  }

  public void debug( final String pMessage ) {
    log.debug( pMessage );
  }

  public void debug( final String pMessage, final Throwable pThrowable ) {
    log.debug( pMessage, pThrowable );
  }

  public void info( final String pMessage ) {
    log.info( pMessage );
  }

  public void info( final String pMessage, final Throwable pThrowable ) {
    log.info( pMessage, pThrowable );
  }

  public void warn( final String pMessage ) {
    log.warn( pMessage );
  }

  public void warn( final String pMessage, final Throwable pThrowable ) {
    log.warn( pMessage, pThrowable );
  }

  public void error( final String pMessage ) {
    log.error( pMessage );
  }

  public void error( final String pMessage, final Throwable pThrowable ) {
    log.error( pMessage, pThrowable );
  }

  public void fatal( final String pMessage ) {
    log.fatal( pMessage );
  }

  public void fatal( final String pMessage, final Throwable pThrowable ) {
    log.fatal( pMessage, pThrowable );
  }

  public boolean isDebugEnabled() {
    return (log.isDebugEnabled());
  }

  public boolean isInfoEnabled() {
    return (log.isInfoEnabled());
  }

  /** Sets the level given as log4j's {@link Level#intLevel()}. */
  public void setLevel( final int pLevel ) {
    // The root logger needs setRootLevel; every other logger is changed by its name.
    if (log.getName().equals( LogManager.ROOT_LOGGER_NAME ))
      Configurator.setRootLevel( toLevel( pLevel ) );
    else
      Configurator.setLevel( log.getName(), toLevel( pLevel ) );
  }

  /** Logs with the level given as log4j's {@link Level#intLevel()}. */
  public void log( final int pLevel, final String pMessage ) {
    log.log( toLevel( pLevel ), pMessage );
  }

  /**
   * Searches all defined levels for an equal intLevel, e.g. 400 gives INFO and 500 gives DEBUG; a
   * value without a matching level throws IllegalArgumentException.
   */
  private static Level toLevel( final int pLevel ) {
    for (Level level : Level.values())
      if (level.intLevel() == pLevel)
        return (level);
    throw new IllegalArgumentException( "unknown log level: " + pLevel );
  }
}
