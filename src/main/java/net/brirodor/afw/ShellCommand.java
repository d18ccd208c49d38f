package net.brirodor.afw;

/**
 * A command of the {@link ShellApplication}.
 */
public interface ShellCommand {

  /**
   * Executes a statement, given without its terminating ';'.
   */
  void execute( String pStatement, ShellApplication pShell ) throws Exception;

  /**
   * @return true when the statement may become the shell's last statement, to be repeated
   */
  boolean isRepeatable();
}
