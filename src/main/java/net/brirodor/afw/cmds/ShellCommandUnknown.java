/*
 * Throws an exception carrying the shell's localized unknown_command message, looked up under
 * ShellApplication. The message is filled with the statement's first space-separated token, so
 * execute never returns normally.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.StringTokenizer;

/**
 *  Reports an unknown command exception for the statement.
 */
public final class ShellCommandUnknown extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		throw new Exception(shell.getMessage(ShellApplication.class, "unknown_command",
				new StringTokenizer(command, " ").nextToken()));
	}
}
