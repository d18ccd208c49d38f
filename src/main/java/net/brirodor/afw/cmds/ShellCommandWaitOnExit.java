/*
 * Sets the boolean "wait" item of the application's configuration data from the first argument, or
 * reports its value when no argument is given.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandWaitOnExit
extends ShellCommandBaseSimple {
 public ShellCommandWaitOnExit() {
 }


 public void execute(final String statement,
         final ShellApplication app) {
     final String onOff;

     onOff = getStatementArgument(statement, 1);
     if (onOff != null) {
   // The value is written straight into the application's configuration data, so later reads of
   // "wait" see it.
   app.getConfigData().getItem("wait").setBoolean(getBoolean(onOff));
  }
  else {
   app.printMessage(getClass(),
                    app.getConfigData().getItem("wait").getBoolean() ?
                    "wait_is_on" : "wait_is_off");
  }
 }

}
