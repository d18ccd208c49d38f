/*
 * Copies configuration items into shell variables of the same name, limited to names starting with
 * argument 1 when one is given.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.config.ConfigData;
import net.brirodor.config.ConfigItem;
import net.brirodor.util.ReplacementMapper;

public final class ShellCommandConfigCopy extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String prefix = getStatementArgument(command, 1);
		// An empty prefix counts as none, so every item is copied.
		if (prefix != null && prefix.length() == 0)
			prefix = null;
		ReplacementMapper replacer = shell.getVariableReplacer();
		ConfigData cfg = shell.getConfigData();
		String[] names = cfg.getSortedItemNames();
		for (String name: names) {
		    if (prefix == null || name.startsWith(prefix)) {
		        ConfigItem item = cfg.getItem(name);
		        // The variable receives the formatted text of the item's core-type value, not the
		        // item itself.
		        replacer.setVariable(name, item.getCoreTypeValue().format());
		        shell.printVerboseMessage(getClass(), "copied_item", name);
		    }
		}
	}
}
