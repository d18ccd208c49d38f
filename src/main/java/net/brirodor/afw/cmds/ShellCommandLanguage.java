/*
 * With argument 1, sets the JVM default locale from that language and the optional country in
 * argument 2. Without arguments, prints the current language and country.
 */
package net.brirodor.afw.cmds;

import java.util.Locale;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandLanguage extends ShellCommandBaseSimple {
	public void execute(String command, ShellApplication shell) throws Exception {
		String language = getStatementArgument(command, 1);
		if (language != null) {
			String country = getStatementArgument(command, 2);
			// Locale.setDefault changes the default for the whole JVM, not only for this shell.
			if (country != null)
				Locale.setDefault(new Locale(language, country));
			else
				Locale.setDefault(new Locale(language));
		} else {
			Locale locale = Locale.getDefault();
			shell.printMessage(getClass(), "locale_is", locale.getLanguage(), locale.getCountry());
		}
	}
}
