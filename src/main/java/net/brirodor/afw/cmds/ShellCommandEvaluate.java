/*
 * Passes the variable name from argument 1, requested with the "missing_name" message key, to the
 * shell's doExecuteScriptVariable.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandEvaluate extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		shell.doExecuteScriptVariable(getStatementArgument(command, 1, "missing_name", shell));
	}
}
