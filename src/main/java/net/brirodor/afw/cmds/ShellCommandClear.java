/*
 * Removes shell variables whose names start with the prefix in argument 1, or every variable when
 * no prefix is given, and reports each removal in verbose mode.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.ReplacementMapper;

public final class ShellCommandClear extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String prefix = getStatementArgument(command, 1);
		// An empty prefix is treated like a missing one, so it clears all variables.
		if (prefix != null && prefix.length() == 0)
			prefix = null;
		ReplacementMapper replacer = shell.getVariableReplacer();
		// The loop walks this name array, fetched before any removal, so each removal leaves the
		// indexes it visits in place.
		String[] names = replacer.getSortedVariableNames();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			if (prefix == null || name.startsWith(prefix)) {
				replacer.removeVariable(name);
				shell.printVerboseMessage(getClass(), "cleared_variable", name);
			}
		}
	}
}
