package net.brirodor.afw;

import java.io.PrintStream;

import net.brirodor.util.lang.FixedClassMessageTextResolver;
import net.brirodor.util.lang.GlobalTextResolver;

//*****************************************************************************
//* public abstract class ApplicationPrintHelper
//*****************************************************************************
/**
 * The abstract base class of {@link Application}: output streams, verbose and debug flags, the
 * application state and the lookup of messages.
 */
public abstract class ApplicationPrintHelper {

  /** verbose mode */
  private boolean     verbose;
  /** debug mode */
  private boolean     debug;
  /** the application state, e.g. 10 = initializing, 20 = configuring, 30 = executing */
  private int         appState;
  /** the standard output stream */
  private PrintStream stdOut = System.out;
  /** the error output stream */
  private PrintStream stdErr = System.err;


  public boolean isVerbose() {
    return (verbose);
  }

  public void setVerbose( final boolean pValue ) {
    verbose = pValue;
  }

  public boolean isDebug() {
    return (debug);
  }

  public void setDebug( final boolean pValue ) {
    debug = pValue;
  }

  public final int getAppState() {
    return (appState);
  }

  protected final void setAppState( final int pAppState ) {
    appState = pAppState;
  }

  public final PrintStream getStdOut() {
    return (stdOut);
  }

  public final void setStdOut( final PrintStream pStdOut ) {
    stdOut = pStdOut;
  }

  public final PrintStream getStdErr() {
    return (stdErr);
  }

  public final void setStdErr( final PrintStream pStdErr ) {
    stdErr = pStdErr;
  }

  /**
   * Prints one line to the standard output stream.
   */
  public final void print( final String pText ) {
    stdOut.println( pText );
    stdOut.flush();
  }

  /**
   * Prints one line in verbose mode only.
   */
  public final void printVerbose( final String pText ) {
    if (verbose)
      print( pText );
  }

  public final void printMessage( final Class pClass, final String pKey, final String... pArgs ) {
    print( getMessage( pClass, pKey, pArgs ) );
  }

  public final void printVerboseMessage( final Class pClass, final String pKey, final String... pArgs ) {
    if (verbose)
      printMessage( pClass, pKey, pArgs );
  }

  /**
   * Resolves a message of the class (or its superclasses), then of the current global context.
   * An unknown key comes back as the key itself.
   */
  public final String getMessage( final Class pClass, final String pKey, final String... pArgs ) {
    return (new FixedClassMessageTextResolver( pClass, GlobalTextResolver.getInstance().getCurrent() )
             .getMessage( pKey, (Object[]) pArgs ));
  }

  /**
   * Resolves a message of the application's own class.
   */
  public final String getMessage( final String pKey, final String... pArgs ) {
    return (getMessage( getClass(), pKey, pArgs ));
  }
}
