/*
 * Exercises the shell's built-in statements by running the program with statements on standard
 * input and checking output, error text and written files. The shell helper runs one batch in a
 * fresh ShellRun, and assertLines checks that whole lines occur using the platform line separator.
 * Some tests drive an interactive session instead, typing input and waiting for output, to cover
 * the terminal prompt and the input statement.
 */
package net.brirodor.afw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The shell's statements, typed on standard input of the running program.
 */
class ShellCommandsTest {

  private static ShellRun shell( final String pStatements, final String... pArgs ) throws Exception {
    ShellRun run = new ShellRun();
    run.run( pStatements, pArgs );
    return (run);
  }

  private static void assertLines( final String pText, final String... pLines ) {
    // Appending the line separator keeps a short expected line such as "1" from matching inside a
    // longer line.
    for (String line : pLines)
      assertTrue( pText.contains( line + System.lineSeparator() ), "no line '" + line + "' in:\n" + pText );
  }

  @Test
  void statementsRunInOrderUntilQuitAndUnknownOnesFail() throws Exception {
    ShellRun run = new ShellRun();
    // A # comments out the rest of its line, an unknown command is reported without stopping the
    // run, ECHO shows names ignore case, and exit ends before echo three.
    assertEquals( 0, run.run( "echo one;\n# comment; echo hidden;\nbogus x; ECHO two; exit; echo three;" ) );
    assertEquals( "one\ntwo\n", run.out().replace( System.lineSeparator(), "\n" ) );
    assertTrue( run.err().contains( "unknown command: bogus" ), run.err() );
  }

  @Test
  void terminalShowsPromptAndRunsEachLine() throws Exception {
    ShellRun run = new ShellRun();
    run.terminal = true;
    // In terminal mode typed input is echoed and lines end with CRLF; an empty line just shows the
    // prompt again.
    run.start( null ).await( "> " ).type( "echo hello\n" ).await( "hello\r\n> " ).type( "\n" ).await( "> \r\n> " );
    run.type( "prompt \"$ \"\n" ).await( "$ " ).type( "quit\n" );
    assertEquals( 0, run.end() );
    assertTrue( run.out().startsWith( "> echo hello\r\nhello\r\n> \r\n> prompt \"$ \"\r\n$ quit" ), run.out() );
  }

  @Test
  void variables() throws Exception {
    ShellRun run = shell( "set a 1; var a; var none; vars; incr a 5; incr a; var a; assign b \"x=${a}\\ny\"; echo \"${b}\";"
                          + "set c 'echo from eval'; eval c; set ab 2; clear a; vars; incr none; set;" );
    // incr adds 5 to 1 and then 1 by default, giving 7; clear a also removes ab, which starts with
    // a, while b stays listed.
    assertLines( run.out(), "a = 1", "  a        = 1", "a = 7", "x=7", "y", "from eval", "  b        = x=7" );
    assertFalse( run.out().contains( "  ab " ) );
    assertTrue( run.err().contains( "no such variable: none" ) && run.err().contains( "missing variable name" ), run.err() );
  }

  @Test
  void saveAndLoadVariablesInBothFormats() throws Exception {
    // Files ending in .properties and .VariableSet are saved and loaded in their own formats,
    // while other endings such as .txt are refused.
    ShellRun run = shell( "set x 1; set y 'two words'; save v.properties; save v.VariableSet; clear;"
                          + "load v.properties; echo ${y}; clear; load v.VariableSet; echo ${x}; load v.txt;" );
    assertLines( run.out(), "two words", "1" );
    assertTrue( run.read( "v.VariableSet" ).contains( "<variable name=\"y\">two words</variable>" ) );
    assertTrue( run.err().contains( "unsupported variables file format: v.txt" ), run.err() );
  }

  @Test
  void scriptRepeatLastAndTrace() throws Exception {
    ShellRun run = new ShellRun();
    run.file( "s.txt", "echo \"a; b\";\n# a comment\necho\n  split; bogus; echo never;" );
    // A statement in the script may span lines, and the unknown bogus stops the script so echo
    // never does not run; trace records statements until trace without a file.
    run.run( "trace t.txt; script s.txt; echo again; last; repeat; trace; echo untraced;" );
    assertLines( run.out(), "a; b", "split", "again", "echo again" );
    // Three lines end in "again": the printed results and the statement text "echo again" shown
    // along the way.
    assertEquals( 3, run.out().split( "again" + System.lineSeparator() ).length - 1, run.out() );
    assertFalse( run.out().contains( "never" ) );
    assertTrue( run.err().contains( "unknown command: bogus" ) );
    String trace = run.read( "t.txt" );
    assertTrue( trace.contains( "script s.txt;" ) && trace.contains( "echo again;" ) && !trace.contains( "untraced" ), trace );
  }

  @Test
  void echoDateAndSleep() throws Exception {
    ShellRun run = shell( "set n 3; echo \"n=${n}\\n\"; echoml \"a\\nb\"; date yyyy; time 'HH:mm'; timestamp;"
                          + "sleep 10; sleep -1; sleep;" );
    // echo keeps \n literal while echoml turns it into a line break; sleep -1 and bare sleep fail,
    // so splitting on "Error:" gives three pieces.
    assertLines( run.out(), "n=3\\n", "a", "b", String.valueOf( java.time.Year.now().getValue() ) );
    assertTrue( run.out().matches( "(?s).*\\n\\d\\d:\\d\\d\\n.*" ), run.out() );
    assertTrue( run.err().contains( "missing time in milliseconds" ) && run.err().split( "Error:" ).length == 3, run.err() );
  }

  @Test
  void configAndEnvironmentAreShownAndCopied() throws Exception {
    ShellRun run = new ShellRun();
    run.jvmArgs.add( "-Dmy.prop=value" );
    run.run( "config verbose; configcopy verbose-header; echo ${verbose-header}; env my.; envcopy my.; var my.prop;" );
    assertLines( run.out(), "  verbose        = false", "  verbose-header = true", "true", "  my.prop = value", "my.prop = value" );
  }

  @Test
  void modesLanguagePromptAndInformation() throws Exception {
    ShellRun run = shell( "verbose; verbose on; verbose; verbose off; debug; debug yes; debug; wait; language fr CA; language;"
                          + "prompt \"# \"; prompt; version; license; help; help set; help nothing;" );
    assertLines( run.out(), "verbose mode is off", "verbose mode is on", "debug mode is off", "debug mode is on",
                 "waiting at the end is off", "language: fr, country: CA", "prompt: '# '", "ShellApplication 0.21.824",
                 "                    GNU GENERAL PUBLIC LICENSE", "unknown command: nothing" );
    assertTrue( run.out().matches( "(?s).*\nassign +assign NAME text.*\nvar, set +var NAME.*\nvars .*" ), run.out() );
    // The help line for var and set appears twice: once in the full list and once for help set.
    assertEquals( 2, run.out().split( "var, set  " ).length - 1 );
  }

  @Test
  void logMessagesAndLevelsReachTheConfiguredLog() throws Exception {
    ShellRun run = new ShellRun();
    run.file( "logging.properties", "appender.f.type=File\nappender.f.name=F\nappender.f.fileName=out.log\n"
              + "appender.f.layout.type=PatternLayout\nappender.f.layout.pattern=%p %c %m%n\n"
              + "rootLogger.level=warn\nrootLogger.appenderRef.f.ref=F\n" );
    // The root level is warn, so the first info is dropped; loglevel with one argument sets the
    // root level, which lets logger other through, and accepts upper case.
    run.run( "log info demo hidden; loglevel debug demo; log info demo shown text; loglevel INFO; log info other seen;"
             + "log loud demo x; loglevel;" );
    String log = run.read( "out.log" );
    assertTrue( log.contains( "INFO demo shown text" ) && log.contains( "INFO other seen" ) && !log.contains( "hidden" ), log );
    assertTrue( run.err().contains( "invalid log level 'loud' for logger 'demo'" ) && run.err().contains( "missing log level" ), run.err() );
  }

  @Test
  void timeMarks() throws Exception {
    ShellRun run = shell( "mark; sleep 50; peek; peek t \"took ${t.duration} from ${t.start}\" HH:mm ss.SSS; release; release;"
                          + "peek t;" );
    String out = run.out();
    // The first release prints the elapsed time and drops the mark; the second release and the
    // last peek find no mark and print zero. The patterns format t.start as HH:mm and t.duration
    // as ss.SSS.
    assertTrue( out.matches( "(?s)00:00:00\\.\\d\\d\\d\\r?\\ntook \\d\\d\\.\\d\\d\\d from \\d\\d:\\d\\d\\r?\\n00:00:00\\.\\d\\d\\d\\r?\\n"
                             + "00:00:00\\.000\\r?\\n00:00:00\\.000\\r?\\n" ), out );
    assertFalse( out.startsWith( "00:00:00.000" ), out );
  }

  @Test
  void inputReadsAVariableFromTheTerminal() throws Exception {
    ShellRun run = new ShellRun().start( null );
    // assign stores the answer as typed, so the next prompt shows ${who} as the current value;
    // expand then turns the typed ${who} into World.
    run.type( "set who World; input name assign \"Your name\";" ).await( "Your name []: " ).type( "${who}\n" );
    Thread.sleep( 300 );
    run.type( "input name expand \"Again\";" ).await( "Again [${who}]: " ).type( "${who}\n" );
    Thread.sleep( 300 );
    run.type( "echo \"${name}!\"; input x other;" );
    run.end();
    assertLines( run.out(), "World!" );
    assertTrue( run.err().contains( "operation must be either 'assign' or 'expand' but is 'other'" ), run.err() );

    // answers typed in one piece reach the prompts that follow
    run = new ShellRun();
    run.file( "two", "input a assign A; input b assign B; echo \"${a} ${b}\";" );
    // Both answers are typed at once; the second prompt reads y from what remains of the input.
    run.start( null ).type( "script two;" ).await( "A []: " ).type( "x\ny\n" ).await( "x y" );
    run.end();
  }
}
