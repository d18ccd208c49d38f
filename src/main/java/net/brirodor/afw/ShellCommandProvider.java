package net.brirodor.afw;

/**
 * Gives access to a shell command registry and creates the shell commands.
 */
public interface ShellCommandProvider {

  ShellCommandRegistry getCommandRegistry();

  ShellCommand createShellCommand( String pShellCommandClassName );
}
