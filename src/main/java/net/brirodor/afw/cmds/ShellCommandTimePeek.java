package net.brirodor.afw.cmds;

import net.brirodor.util.TimeIntervalInfo;

/**
 * Shows the time since the newest time mark and keeps the mark.
 */
public final class ShellCommandTimePeek extends ShellCommandMeasureTimeBase {
	public ShellCommandTimePeek() {
		super("${elapsed.duration}", "elapsed");
	}

	protected TimeIntervalInfo getRelevantInterval() {
		return TimeMarks.getInstance().peek();
	}
}
