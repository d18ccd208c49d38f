/*
 * Without argument 1, prints the current prompt. With it, sets the prompt to that text, unquoted
 * but not variable-expanded here.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandPrompt extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String prompt = unquote(getStatementArgument(command, 1));
		if (prompt == null)
			shell.printMessage(getClass(), "prompt_is", shell.getPrompt());
		else {
			shell.printVerboseMessage(getClass(), "setting_prompt", prompt);
			shell.setPrompt(prompt);
		}
	}
}
