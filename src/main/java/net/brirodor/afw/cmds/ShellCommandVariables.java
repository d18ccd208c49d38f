/*
 * Lists shell variables in the mapper's sorted order, optionally only those whose names start with
 * a given prefix, and pads the names so the "=" signs line up.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.ReplacementMapper;

public final class ShellCommandVariables
extends ShellCommandBaseSimple {
 public ShellCommandVariables() {
 }


 public void execute(final String statement,
         final ShellApplication app)
 throws Exception {
  String              startStr;
  ReplacementMapper   varRepl;
  String[]            sortedVars;
     StringBuilder       spaces;
     String              s;

     startStr = getStatementArgument(statement, 1);
  // An empty prefix counts as no prefix, so every variable is listed.
  if ((startStr != null) && (startStr.length() == 0)) startStr = null;

     if (startStr == null)
   app.printVerboseMessage(getClass(), "available_variables");
  else
   app.printVerboseMessage(getClass(), "available_variables_starting_with", startStr);

  app.printVerbose("");
  varRepl    = app.getVariableReplacer();
  sortedVars = varRepl.getSortedVariableNames();
     spaces     = new StringBuilder();
     // The first pass sets non-matching names to null in the array and grows the padding buffer to
     // the length of the longest kept name. For example, the names "a" and "abc" give three
     // spaces, so "a" is printed followed by two spaces and "abc" by none.
     for (int inx = 0; inx < sortedVars.length; inx++) {
   s = sortedVars[inx];
   if ((startStr != null) && (!s.startsWith(startStr))) {
       sortedVars[inx] = null;
   }
   else {
       while (s.length() > spaces.length()) spaces.append(" ");
   }
  }

     for (int inx = 0; inx < sortedVars.length; inx++) {
   s = sortedVars[inx];
   if (s != null) {
    app.print("  "+s+spaces.substring(s.length())+" = "+varRepl.getVariable(s));
   }
  }

  app.printVerbose("");
 }

}
