/*
 * Holds password characters in the given array, which the getter returns without copying.
 */
package net.brirodor.util;

/** A password as characters. */
public class Password {

  private final char[] password;

  public Password( final char[] pPassword ) {
    password = pPassword;
  }

  public char[] getPassword() {
    return (password);
  }

  public boolean isEmpty() {
    return (password.length == 0);
  }
}
