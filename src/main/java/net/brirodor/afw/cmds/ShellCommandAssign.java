/*
 * Stores a shell variable: argument 1 names it, and the rest of the statement from argument 2 on
 * is unquoted, then variable-expanded, then newline-expanded to form the value.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandAssign extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String name = getStatementArgument(command, 1, "missing_name", shell);
		String value = expandNewLines(shell.expandVariables(unquote(getRestOfStatement(command, 2))));
		shell.printVerboseMessage(getClass(), "setting_variable", name);
		shell.getVariableReplacer().setVariable(name, value);
	}
}
