/*
 * Sets a logger's level. The logger named in argument 2 is resolved first, because the level in
 * argument 1 is resolved against it. Argument 2 is requested without a message key.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.util.Logger;

public final class ShellCommandLogLevel extends ShellCommandLogBase {
	public void execute(String command, ShellApplication shell) throws Exception {
		Logger logger = getLogger(getStatementArgument(command, 2), shell);
		int level = getLoggerLevelFor(getStatementArgument(command, 1, "missing_level", shell), logger, shell);
		logger.setLevel(level);
	}
}
