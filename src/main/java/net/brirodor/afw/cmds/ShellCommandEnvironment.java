/*
 * Lists JVM system properties sorted by name as aligned "name = value" lines, optionally only
 * names starting with argument 1. A first pass nulls out non-matching names and sizes a padding
 * buffer to the longest kept name. The second pass prints the remaining names, each padded by the
 * buffer's tail.
 */
package net.brirodor.afw.cmds;

import java.util.Arrays;
import java.util.Properties;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandEnvironment extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String prefix = getStatementArgument(command, 1);
		if (prefix != null && prefix.length() == 0)
			prefix = null;
		if (prefix == null)
			shell.printVerboseMessage(getClass(), "available_properties");
		else
			shell.printVerboseMessage(getClass(), "available_properties_starting_with", prefix);
		shell.printVerbose("");
		Properties props = System.getProperties();
		String[] names = new String[props.size()];
		props.keySet().toArray(names);
		// Properties keys come back in no defined order, so sorting gives a stable listing.
		Arrays.sort(names);
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			if (prefix == null || name.startsWith(prefix)) {
				// For example, kept names "a.b" and "a.bcd" grow the buffer to five spaces, and
				// "a.b" is then printed with two.
				while (name.length() > buffer.length())
					buffer.append(" ");
			} else {
				names[i] = null;
			}
		}
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			if (name != null) {
				// print all if not filtered
				String value = props.getProperty(name);
				shell.print("  " + name + buffer.substring(name.length()) + " = " + value);
			}
		}
		shell.printVerbose("");
	}
}
