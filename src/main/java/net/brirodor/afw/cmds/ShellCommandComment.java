/*
 * Handles comment statements: execute does nothing, so the statement is accepted and ignored.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseComplex;

public final class ShellCommandComment extends ShellCommandBaseComplex {
	public void execute(String command, ShellApplication shell) {}
}
