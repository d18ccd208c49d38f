/*
 * Has the shell print its license text. The statement's arguments are not read.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandLicense extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
	    shell.printLicense();
	}
}
