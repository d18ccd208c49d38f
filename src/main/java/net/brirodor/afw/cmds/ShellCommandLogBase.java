package net.brirodor.afw.cmds;

import java.util.Locale;

import org.apache.logging.log4j.Level;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.Logger;

/**
 * Base class of the commands that work on loggers.
 */
public abstract class ShellCommandLogBase extends ShellCommandBaseSimple {
	/**
	 * Returns the named logger, the root logger when the name is null.
	 */
	protected Logger getLogger(String name, ShellApplication shell) {
		return Logger.getLogger(name == null ? "" : name);
	}

	/**
	 * Returns the log4j level value of a level name given in any case.
	 */
	protected int getLoggerLevelFor(String level, Logger logger, ShellApplication shell) throws Exception {
		Level found = Level.getLevel(level.toUpperCase(Locale.ROOT));
		if (found == null)
			throw new Exception(shell.getMessage(getClass(), "invalid_level", level, logger.getName()));
		return found.intLevel();
	}
}
