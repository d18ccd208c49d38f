/*
 * Sets the shell's trace file from the expanded, unquoted argument converted by
 * getPathArgumentString. This argument form passes no message key.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandTrace extends ShellCommandBaseSimple {
    public void execute(String command, ShellApplication shell) throws Exception {
	    String param = unquote(getStatementArgumentExpanded(command, shell));
        shell.setTraceFile(getPathArgumentString(param));
	}
}
