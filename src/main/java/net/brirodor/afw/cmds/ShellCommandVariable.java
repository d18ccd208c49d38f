/*
 * Shows or sets one shell variable. With only a name it prints the variable's value; with text
 * after the name it stores that text as the new value.
 */
package net.brirodor.afw.cmds;

import java.util.NoSuchElementException;

import net.brirodor.afw.ShellApplication;
import net.brirodor.afw.ShellCommandBaseSimple;
import net.brirodor.util.ReplacementMapper;

public final class ShellCommandVariable
extends ShellCommandBaseSimple {
 public ShellCommandVariable() {
 }


 public void execute(final String statement,
         final ShellApplication app)
 throws Exception {
     final String varname;
  final String defvalue;
     final ReplacementMapper varRepl;

     varname  = getStatementArgument        (statement, 1, "missing_name", app);
  defvalue = unquote(getRestOfStatement(statement, 2));    // 'null' if NOT given!
  varRepl  = app.getVariableReplacer();

     if (defvalue == null) {
   try {
    // Verbose mode prints a localized message, and otherwise a plain "name = value" line.
    if (app.isVerbose()) app.printMessage(getClass(), "variable_is",
                                          varname, varRepl.getVariable(varname));
    else                 app.print       (varname+" = "+varRepl.getVariable(varname));
   }
   catch (NoSuchElementException ex) {
    // A failed lookup is reported as the localized "no_such_variable" error, naming the variable.
    throw new Exception(app.getMessage(getClass(), "no_such_variable", varname));
   }
  }
  else {
   app.printVerboseMessage(getClass(), "setting_variable", varname, defvalue);
   varRepl.setVariable(varname, defvalue);
  }
 }

}
