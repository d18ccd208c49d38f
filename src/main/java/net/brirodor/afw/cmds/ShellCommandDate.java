/*
 * Prints the current time. A given argument is unquoted, variable-expanded and used as a
 * SimpleDateFormat pattern. Without one, the command word selects the locale's default date, time
 * or date-time format.
 */
package net.brirodor.afw.cmds;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandDate extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String fmt = unquote(getStatementArgument(command));
		Date date = new Date();
		String text = null;
		if (fmt != null)
			text = new SimpleDateFormat(shell.expandVariables(fmt)).format(date);
		else {
			String keyword = getCommandName(command);
			// The keyword match ignores case, so "DATE" and "date" behave alike.
			if ("date".equalsIgnoreCase(keyword))
				text = DateFormat.getDateInstance().format(date);
			else if ("time".equalsIgnoreCase(keyword))
				text = DateFormat.getTimeInstance().format(date);
			else if ("timestamp".equalsIgnoreCase(keyword))
				text = DateFormat.getDateTimeInstance().format(date);
		}
		// Falls back to Date.toString() when no keyword matched or the format produced empty text.
		if (text == null || text.length() <= 0)
			text = "" + date;
		shell.print(text);
	}
}
