/*
 * Base for commands that print a message about a time interval supplied by the subclass. execute
 * sets the interval's start, end and duration as variables <name>.start, .end and .duration,
 * expands the text against them and prints it. A finally block then removes those three variables.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.DateTool;
import net.brirodor.util.ReplacementMapper;
import net.brirodor.util.TimeIntervalInfo;

public abstract class ShellCommandMeasureTimeBase extends ShellCommandBaseSimple {
	/**
	 * Text printed when the statement gives none. When it is null, such a statement prints
	 * nothing.
	 */
	private final String defaultText;
	private final String defaultVariableName;

	protected ShellCommandMeasureTimeBase(String defaultText, String defaultVariableName) {
		this.defaultText = defaultText;
		this.defaultVariableName = defaultVariableName;
	}

	/**
	 * Called at the start of execute, before any argument is parsed, so it runs even when nothing
	 * is printed.
	 */
	protected abstract TimeIntervalInfo getRelevantInterval();

	public final void execute(String command, ShellApplication shell) throws Exception {
	    TimeIntervalInfo interval = getRelevantInterval();
		String[] args = getStatementArguments(command);
		// Argument 1 is the variable name, argument 2 the text, argument 3 the start/end date
		// pattern and argument 4 the duration pattern. Absent positions become null.
		String ttext = (args.length > 2) ? args[2] : null;
		String tfmt = (args.length > 3) ? args[3] : null;
		String tdur = (args.length > 4) ? args[4] : null;
		String text;
		String vname;
		if (ttext == null || ttext.length() == 0) {
			if (this.defaultText == null)
				return;
			text = this.defaultText;
			vname = this.defaultVariableName;
		} else {
			text = unquote(ttext);
			vname = getStatementArgument(args, 1, "missing_var_name", shell);
		}
		// Without a pattern, start and end are shown as HH:mm:ss, for example 14:05:09.
		if (tfmt == null || tfmt.length() == 0)
			tfmt = "HH:mm:ss";
		else
			tfmt = shell.expandVariables(tfmt);
		if (tdur != null && tdur.length() == 0)
			tdur = null;
		if (tdur != null)
			tdur = shell.expandVariables(tdur);
		String tstart = DateTool.format(tfmt, interval.getStart());
		String tend = DateTool.format(tfmt, interval.getEnd());
		String tlen = (tdur == null) ? interval.formatDuration() : interval.formatDuration(tdur);
		// With vname "t", the text can refer to t.start, t.end and t.duration.
		String nstart = vname + ".start";
		String nend = vname + ".end";
		String nlen = vname + ".duration";
		ReplacementMapper replacer = shell.getVariableReplacer();
		replacer.setVariable(nstart, tstart);
		replacer.setVariable(nend, tend);
		replacer.setVariable(nlen, tlen);
		// The finally block removes the three variables even if expansion or printing throws, so
		// they never outlive the command.
		try {
			text = expandNewLines(shell.expandVariables(text));
			shell.print(text);
		} finally {
			replacer.removeVariable(nstart);
			replacer.removeVariable(nend);
			replacer.removeVariable(nlen);
		}
	}
}
