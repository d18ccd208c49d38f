package net.brirodor.afw;

/**
 * Requests the end of the process with an exit code; {@link Application#doMain} passes the code
 * to System.exit.
 */
public class SystemExitException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /** the exit code */
  private final int exitCode;

  public SystemExitException( final int pExitCode ) {
    super( "exit code " + pExitCode );
    exitCode = pExitCode;
  }

  public final int getExitCode() {
    return (exitCode);
  }
}
