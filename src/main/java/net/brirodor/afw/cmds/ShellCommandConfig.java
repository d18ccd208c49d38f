/*
 * Lists configuration items as aligned "name = value" lines, optionally only names starting with
 * argument 1, between verbose-only header and blank lines. A first pass nulls out non-matching
 * names and grows a space buffer to the longest kept name. A second pass prints the remaining
 * names.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.config.ConfigData;
import net.brirodor.config.ConfigItem;

public final class ShellCommandConfig extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String prefix = getStatementArgument(command, 1);
		if (prefix != null && prefix.length() == 0)
			prefix = null;
		if (prefix == null)
			shell.printVerboseMessage(getClass(), "available_items");
		else
			shell.printVerboseMessage(getClass(), "available_items_starting_with", prefix);
		shell.printVerbose("");
		ConfigData cfg = shell.getConfigData();
		String[] names = cfg.getSortedItemNames();
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			if (prefix == null || name.startsWith(prefix)) {
				// The buffer ends as wide as the longest kept name; for example, names "ab" and
				// "abcd" give four spaces.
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
			    ConfigItem item = cfg.getItem(name);
				// The buffer's tail pads each name to that width: "ab" gets two spaces, "abcd"
				// none.
				shell.print("  " + name + buffer.substring(name.length()) + " = " + item.getCoreTypeValue().format());
			}
		}
		shell.printVerbose("");
	}
}
