package net.brirodor.util;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;

/** Reads a password from the console, or from standard input when there is none. */
public final class PasswordInput {

  private PasswordInput() {
  }

  /** Returns the entered password, null at end of input; the console does not echo, so pMask is not needed there. */
  public static Password readPassword( final String pPrompt, final char pMask ) {
    Console console = System.console();
    char[] pwd;
    if (console != null)
      pwd = console.readPassword( "%s", pPrompt );
    else {
      System.out.print( pPrompt );
      System.out.flush();
      try {
        String line = new BufferedReader( new InputStreamReader( System.in ) ).readLine();
        pwd = (line == null ? null : line.toCharArray());
      }
      catch (IOException e) {
        throw new UncheckedIOException( e );
      }
    }
    return (pwd == null ? null : new Password( pwd ));
  }
}
