/*
 * Sets the shell's quit-requested flag and returns.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandQuit extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) {
		shell.setQuitRequested(true);
	}
}
