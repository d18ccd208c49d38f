/*
 * Runs the shell's last statement again as a script string. Its own isRepeatable returns false.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandRepeat extends ShellCommandBaseSimple {
	public boolean isRepeatable() { return false; }

	public void execute(String command, ShellApplication shell) {
		shell.doExecuteScriptString(shell.getLastStatement());
	}
}
