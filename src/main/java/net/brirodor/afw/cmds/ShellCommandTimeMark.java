/*
 * Sets a time mark via TimeMarks, passing null for both base arguments, unlike peek and release.
 */
package net.brirodor.afw.cmds;

import net.brirodor.util.TimeIntervalInfo;

/**
 * Sets a new time mark.
 */
public final class ShellCommandTimeMark extends ShellCommandMeasureTimeBase {
	public ShellCommandTimeMark() {
		super(null, null);
	}

	protected TimeIntervalInfo getRelevantInterval() {
		return TimeMarks.getInstance().mark();
	}
}
