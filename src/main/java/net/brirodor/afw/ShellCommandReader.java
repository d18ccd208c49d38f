package net.brirodor.afw;

import java.io.IOException;

/**
 * Reads the statements of the shell.
 */
public interface ShellCommandReader {

  String getNextStatement() throws IOException;
}
