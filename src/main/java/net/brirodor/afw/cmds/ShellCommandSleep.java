/*
 * Pauses for the number of milliseconds in argument 1 after variable expansion. When argument 2
 * expands to "true", case ignored, or the shell is verbose, it shows a countdown instead. The
 * countdown redraws the remaining time on one console line and erases it at the end.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.ArgumentTool;
import net.brirodor.util.TimeInterval;

public final class ShellCommandSleep extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String tstr = getStatementArgumentExpanded(command, 1, "missing_time", shell);
		long dur = Long.parseLong(tstr);
		dur = ArgumentTool.nonNegativeValue(dur);
		// A zero result from nonNegativeValue skips both the sleep and the countdown.
		if (dur > 0) {
			String flag = getStatementArgument(command, 2);
			// the countdown is shown when requested or in verbose mode
			boolean countdown;
			if (flag != null)
				countdown = "true".equalsIgnoreCase(shell.expandVariables(flag));
			else
				countdown = false;
			if (!countdown)
				countdown = shell.isVerbose();
			if (!countdown) {
				try {
					// An interruption of the plain sleep is swallowed, so the command just ends
					// early.
					Thread.sleep(dur);
				} catch (InterruptedException ex) {
					// do nothing
				}
			} else {
				long stop = System.currentTimeMillis() + dur;
				long rem = stop - System.currentTimeMillis();
				boolean print = false;
				while (rem > 0) {
					if (print)
						System.out.print("\r            \r");
					else
						print = true;
					System.out.print(TimeInterval.formatDuration(rem, "HH:mm:ss.SSS"));
					long delay = rem;
					final long quantum = 300;
					// Sleeps at most 300 ms per step: 700 ms remaining gives steps of 300, 300 and
					// about 100.
					if (delay > quantum)
						delay = quantum;
					try {
						Thread.sleep(delay);
					} catch (InterruptedException ex) {
						// an interruption ends the countdown early, as it ends a plain sleep
						break;
					}
					// Remaining time is recomputed from the clock, so a step that overruns does
					// not stretch the total.
					rem = stop - System.currentTimeMillis();
				}
				if (print)
					System.out.print("\r            \r");
			}
		}
	}
}
