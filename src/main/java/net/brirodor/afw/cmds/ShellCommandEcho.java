/*
 * Prints the unquoted statement argument after variable expansion, or an empty line when there is
 * none.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandEcho extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String text = unquote(getStatementArgument(command));
		if (text != null)
			shell.print(shell.expandVariables(text));
		else
			shell.print("");
	}
}
