package net.brirodor.afw.cmds;

import net.brirodor.util.TimeIntervalInfo;

/**
 * Shows the time since the newest time mark and removes the mark.
 */
public final class ShellCommandTimeRelease extends ShellCommandMeasureTimeBase {
	public ShellCommandTimeRelease() {
		super("${elapsed.duration}", "elapsed");
	}

	protected TimeIntervalInfo getRelevantInterval() {
		return TimeMarks.getInstance().release();
	}
}
