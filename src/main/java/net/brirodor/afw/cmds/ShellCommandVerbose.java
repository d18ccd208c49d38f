/*
 * Turns verbose output on or off from the first argument, or reports the current setting when no
 * argument is given.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandVerbose
extends ShellCommandBaseSimple {
 public ShellCommandVerbose() {
 }


 public void execute(final String statement,
         final ShellApplication app) {
     final String arg1;

     arg1 = getStatementArgument(statement, 1);
     if (arg1 != null) {
   app.setVerbose(getBoolean(arg1));
  }
  else {
   // Only the choice of message key carries the state, since no arguments are passed.
   app.printMessage(getClass(), app.isVerbose() ? "verbose_is_on" : "verbose_is_off");
  }
 }

}
