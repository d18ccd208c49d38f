/*
 * Copies JVM system properties into shell variables of the same name, limited to names starting
 * with argument 1 when it is given.
 */
package net.brirodor.afw.cmds;

import java.util.Enumeration;
import java.util.Properties;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.ReplacementMapper;

public final class ShellCommandEnvironmentCopy extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String prefix = getStatementArgument(command, 1);
		// An empty prefix is treated as none, so every property is copied.
		if (prefix != null && prefix.length() == 0)
			prefix = null;
		ReplacementMapper replacer = shell.getVariableReplacer();
	    Properties props = System.getProperties();
		// propertyNames yields keys in no defined order, so variables are set and reported
		// unsorted, unlike the sorted environment listing.
		Enumeration<?> names = props.propertyNames();
		while (names.hasMoreElements()) {
		    String name = (String)names.nextElement();
			if (prefix == null || name.startsWith(prefix)) {
			    replacer.setVariable(name, props.getProperty(name));
				shell.printVerboseMessage(getClass(), "copied_property", name);
			}
		}
	}
}
