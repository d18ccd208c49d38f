/*
 * Prints the program's version whenever the command runs, ignoring any statement arguments.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;

public final class ShellCommandVersion
extends ShellCommandBaseSimple {
 public ShellCommandVersion() {
 }


 public void execute(final String statement,
         final ShellApplication app) {
  app.printProgramVersion();
 }

}
