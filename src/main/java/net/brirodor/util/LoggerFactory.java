package net.brirodor.util;

import java.io.File;

import org.apache.logging.log4j.core.config.Configurator;

/** Configures the logging system (log4j2) from a file. */
public final class LoggerFactory {

  private static final LoggerFactory INSTANCE = new LoggerFactory();

  private LoggerFactory() {
  }

  public static LoggerFactory getInstance() {
    return (INSTANCE);
  }

  /** Reconfigures logging from pFile (format by extension); false when it is missing or configuring throws. */
  public boolean configure( final String pFile ) {
    File file = new File( pFile );
    if (!file.isFile())
      return (false);
    try {
      Configurator.reconfigure( file.toURI() );
      return (true);
    }
    catch (RuntimeException e) {
      return (false);
    }
  }
}
