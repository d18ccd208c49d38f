package net.brirodor.util;

/** Thrown when a text cannot be filled with variable values. */
public class ReplacementException extends Exception {

  private static final long serialVersionUID = 1L;

  public ReplacementException( final String pMessage ) {
    super( pMessage );
  }
}
