/*
 * Declares the lookup ShellApplication relies on: it walks the class names and matches a
 * statement's first word against each name or alias, ignoring case.
 */
package net.brirodor.afw;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.brirodor.util.ReadOnlySet;

/**
 * Maps the class names of shell commands to their names and aliases.
 */
public interface ShellCommandRegistry {

  ReadOnlySet<String> getShellCommandClassNames();

  String getShellCommandName( String pShellCommandClassName );

  ReadOnlySet<String> getShellCommandAliases( String pShellCommandClassName );

  /**
   * Aliases are varargs, so a command may have none.
   */
  void registerShellCommand( String pShellCommandClassName, String pShellCommandName, String... pShellCommandAliases );

  void registerShellCommands( Properties pShellMapping );

  void registerShellCommands( InputStream pShellMappingStream ) throws IOException;
}
