/*
 * Prompts the user for a value and stores it in a named shell variable, showing its current value,
 * or an empty string, as the bracketed default. The second argument picks "assign", which stores
 * the reply as typed, or "expand", which first runs it through the application's variable
 * expansion.
 */
package net.brirodor.afw.cmds;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.ReplacementMapper;

public final class ShellCommandUserInput
extends ShellCommandBaseSimple {
 public ShellCommandUserInput() {
 }


 public void execute(final String statement,
         final ShellApplication app)
 throws Exception {
     final String varname;
  final String operation;
  final String prompt;
  final boolean assign;
  final boolean expand;
  final ReplacementMapper varRepl;
  String defaultValue;
  String s;

     varname      = getStatementArgument        (statement, 1, "variable", app);
  operation    = getStatementArgument        (statement, 2, "operation", app);
  prompt       = unquote(getRestOfStatement(statement, 3));
  assign       = "assign".equals(operation);
  expand       = "expand".equals(operation);
  // Any other operation throws before the prompt, so the variable is left unchanged.
  if ((!assign) && (!expand)) {
   throw new Exception("operation must be either 'assign' or 'expand' but is '"+operation+"'");
  }
  varRepl      = app.getVariableReplacer();
  defaultValue = varRepl.containsVariable(varname) ? varRepl.getVariable(varname) : "";
  s            = app.waitForUserInput(prompt+" ["+defaultValue+"]: ");

     // An empty reply reuses the default, and with "expand" that default also goes through
     // expansion.
     if (s.length() == 0) s = defaultValue;
     varRepl.setVariable(varname, assign ? s : app.expandVariables(s));
 }

}
