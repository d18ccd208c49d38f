/*
 * Passes argument 1 unchanged to the shell's command-help printer, so any topic handling happens
 * there.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandHelp extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) {
		shell.printShellCommandHelp(getStatementArgument(command, 1));
	}
}
