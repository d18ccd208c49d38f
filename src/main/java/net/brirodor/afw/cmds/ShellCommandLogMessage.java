/*
 * Writes the rest of the statement from argument 3 on to the logger named in argument 2. The level
 * in argument 1 is resolved against that logger, so the logger is looked up first.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.util.Logger;

/**
 *  Logs a message.
 */
public final class ShellCommandLogMessage extends ShellCommandLogBase {
	public void execute(String command, ShellApplication shell) throws Exception {
		Logger logger = getLogger(getStatementArgument(command, 2, "missing_logger", shell), shell);
		int level = getLoggerLevelFor(getStatementArgument(command, 1, "missing_level", shell), logger, shell);
		logger.log(level, getRestOfStatement(command, 3));
	}
}
