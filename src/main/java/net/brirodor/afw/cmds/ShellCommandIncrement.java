/*
 * Adds an integer delta to the numeric value of an existing shell variable and stores the sum back
 * as text. The delta comes from argument 2 onward, or is 1 when that part is empty.
 */
package net.brirodor.afw.cmds;

import java.util.NoSuchElementException;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.ReplacementMapper;

public final class ShellCommandIncrement extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String name = getStatementArgument(command, 1, "missing_name", shell);
		String param = unquote(getRestOfStatement(command, 2));
		int delta = 1;
		// Integer.parseInt rejects non-numeric text here and for the current value below. For
		// example, value "5" with delta "-2" stores "3".
		if (param != null && param.length() > 0)
		    delta = Integer.parseInt(param);
		ReplacementMapper rep = shell.getVariableReplacer();
		try {
			String strval = rep.getVariable(name);
			rep.setVariable(name, Integer.toString(Integer.parseInt(strval) + delta));
		} catch (NoSuchElementException ex) {
			throw new Exception(shell.getMessage(getClass(), "no_such_variable", name));
		}
	}
}
