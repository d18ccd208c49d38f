/*
 * Prints the unquoted argument after variable expansion and then expandNewLines, so the output may
 * span lines. With no argument it prints an empty line.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandEchoMulti extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String text = unquote(getStatementArgument(command));
		if (text != null)
			shell.print(expandNewLines(shell.expandVariables(text)));
		else
			shell.print("");
	}
}
