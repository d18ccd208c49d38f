package net.brirodor.util;

/** Thrown when a text does not have the required format. */
public class IllegalFormatException extends Exception {

  private static final long serialVersionUID = 1L;

  public IllegalFormatException( final String pMessage ) {
    super( pMessage );
  }
}
