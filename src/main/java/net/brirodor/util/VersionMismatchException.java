package net.brirodor.util;

/** Thrown when a required version is not available. */
public class VersionMismatchException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public VersionMismatchException( final String pMessage ) {
    super( pMessage );
  }
}
