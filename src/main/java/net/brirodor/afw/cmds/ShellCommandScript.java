/*
 * Runs a script file through doExecuteScriptFileExc. Its name is the expanded, unquoted argument
 * converted by getPathArgumentString.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandScript extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String param = unquote(getStatementArgumentExpanded(command, "missing_filename", shell));
		shell.doExecuteScriptFileExc(getPathArgumentString(param));
	}
}
