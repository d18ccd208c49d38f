package net.brirodor.afw;

import net.brirodor.util.Logger;

/**
 * Runs one initializer of an application and logs which.
 */
public final class ApplicationInitializer {

  private static final Logger LOG = Logger.getLogger( ApplicationInitializer.class );

  /** the initializer to run */
  private final Runnable runnable;

  public ApplicationInitializer( final Runnable pRunnable ) {
    runnable = pRunnable;
  }

  public void execute( final Application pApplication ) {
    if (LOG.isInfoEnabled())
      LOG.info( "running initializer " + runnable.getClass().getName() + " of " + pApplication.getBaseName() );
    runnable.run();
  }
}
