/*
 * With argument 1, sets the shell's debug flag from getBoolean of it. Without it, prints whether
 * debug is on or off.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandDebug extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) {
		String flag = getStatementArgument(command, 1);
		if (flag != null)
			shell.setDebug(getBoolean(flag));
		else
			shell.printMessage(getClass(), shell.isDebug() ? "debug_is_on" : "debug_is_off");
	}
}
