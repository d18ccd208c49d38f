package net.brirodor.afw;

/**
 * Base class of the shell commands that take their statement whole.
 */
public abstract class ShellCommandBaseComplex implements ShellCommand {

  public boolean isRepeatable() {
    return (true);
  }
}
