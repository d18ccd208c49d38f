/*
 * Saves shell variables to a file. The name comes from getStatementArgumentExpanded, is unquoted,
 * and is then passed through getPathArgumentString.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandSave extends ShellCommandBaseSimple {
    public void execute(String command, ShellApplication shell) throws Exception {
        String param = unquote(getStatementArgumentExpanded(command, "missing_filename", shell));
        shell.saveVariables(getPathArgumentString(param));
    }
}
