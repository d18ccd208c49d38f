/*
 * Prints the statement the shell holds as its last one. isRepeatable is overridden to return false
 * for this command.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandLast extends ShellCommandBaseSimple {
	public boolean isRepeatable() { return false; }

	public void execute(String command, ShellApplication shell) throws Exception {
		shell.print(shell.getLastStatement());
	}
}
