/*
 * Runs the shell application end to end through ShellRun, feeding statements and command-line
 * options, and checks exit code, standard output and error output. Each test makes fresh ShellRun
 * instances so that files, home folder and JVM arguments start empty. Exit code 0 marks success,
 * and 255 marks a rejected option, missing file or unmet version. The options covered include
 * help, version, license, configuration loading and saving, variable files, required versions,
 * language, logging, proxy settings and the loop and wait modes.
 */
package net.brirodor.afw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The framework's own options, each run as a user runs the shell.
 */
class ApplicationOptionsTest {

  @Test
  void helpListsEveryOptionWithDefaultAndActiveValue() throws Exception {
    ShellRun run = new ShellRun();
    // The statements come first and the options after them; an empty first argument feeds no
    // statements.
    assertEquals( 0, run.run( "", "-h", "-verbose-header", "false" ) );
    assertTrue( run.out().contains( "Usage: ShellApplication [options]" ), run.out() );
    assertTrue( run.out().contains( "-[no-](h|help) [true|false]" ), run.out() );
    assertTrue( run.out().matches( "(?s).*-config-save DIR +folder the settings are saved in \\(default: \\$\\{settings.dir}\\).*" ), run.out() );
    // The verbose-header option defaults to true but was set false here, so help shows both the
    // default and the active value.
    assertTrue( run.out().contains( "(default: true, active: false)" ), run.out() );
    assertFalse( run.out().contains( "Examples:" ) );
    run = new ShellRun();
    run.run( "", "-help", "-verbose" );
    // Examples appear only when -verbose is given together with -help.
    assertTrue( run.out().contains( "Examples:" ) && run.out().contains( "ShellApplication -language de -country CH" ), run.out() );
  }

  @Test
  void versionShowsNoticeAndInDebugDependencies() throws Exception {
    ShellRun run = new ShellRun();
    assertEquals( 0, run.run( "", "-version" ) );
    assertTrue( run.out().startsWith( "ShellApplication 0.21.824" ), run.out() );
    assertTrue( run.out().contains( "Copyright (C) 20" ) && run.out().contains( "GNU General Public License (see -license)" ), run.out() );
    run = new ShellRun();
    run.run( "", "-version", "-verbose" );
    assertTrue( run.out().contains( "either version 2 of the License" ), run.out() );
    run = new ShellRun();
    // With -debug the version output adds the creation date, the dependency list and the app.home
    // setting.
    run.run( "", "-version", "-debug" );
    assertTrue( run.out().contains( "Created: 20" ) && run.out().contains( "- net.brirodor.afw.cmds-0.21.824" )
                && run.out().contains( "- app.home:" ), run.out() );
  }

  @Test
  void licensePrintsTheGpl() throws Exception {
    ShellRun run = new ShellRun();
    assertEquals( 0, run.run( "", "-license" ) );
    assertTrue( run.out().contains( "GNU GENERAL PUBLIC LICENSE" ) && run.out().contains( "Version 2, June 1991" ) );
  }

  @Test
  void configDumpShowsEveryOption() throws Exception {
    ShellRun run = new ShellRun();
    // The statement quit; ends the shell; the dump lists options by name but leaves out the
    // internal invocationCount setting.
    assertEquals( 0, run.run( "quit;", "-config-dump", "-loop", "false" ) );
    assertTrue( run.out().contains( "- config-dump = true" ) && run.out().contains( "- loop = false" ), run.out() );
    assertFalse( run.out().contains( "- invocationCount" ) );
  }

  @Test
  void settingsComeFromFoldersFileAndSystemPropertiesAndAreSaved() throws Exception {
    ShellRun run = new ShellRun();
    Files.createDirectories( run.home.resolve( ".brirodor" ) );
    // Settings come from several places here: a file in the home folder, one in its .brirodor
    // subfolder, one in the working folder, an extra file named by -config and a system property
    // from the JVM arguments.
    Files.writeString( run.home.resolve( "ShellApplication.properties" ), "country=XX\nnet-username=app\n" );
    Files.writeString( run.home.resolve( ".brirodor/ShellApplication.properties" ), "net-username=home\nnet-password=home\n" );
    run.file( "ShellApplication.properties", "net-password=work\n" );
    run.file( "extra.properties", "codepage=UTF-8\n" );
    run.jvmArgs.add( "-Dnet-authenticator=sys" );
    assertEquals( 0, run.run( "config net-; config co;", "-config", "extra.properties", "-config-autosave" ) );
    // The values show the precedence: the .brirodor file overrides the home file for net-username,
    // the working-folder file overrides .brirodor for net-password, and the system property
    // supplies net-authenticator.
    assertTrue( run.out().contains( "net-username      = home" ) && run.out().contains( "net-password      = work" )
                && run.out().contains( "net-authenticator = sys" ) && run.out().contains( "country         = XX" )
                && run.out().contains( "codepage        = UTF-8" ), run.out() );
    // -config-autosave writes the merged settings into the .brirodor file, with an invocation
    // counter and without the one-shot options named in the pattern.
    String saved = Files.readString( run.home.resolve( ".brirodor/ShellApplication.properties" ) );
    assertTrue( saved.contains( "invocationCount=1" ) && saved.contains( "net-password=work" ), saved );
    assertFalse( saved.matches( "(?s)(.*\\n)?(config|help|h|version|license|config-dump)=.*" ), saved );
    // A second run with the same home raises the saved counter from 1 to 2.
    run.run( "", "-config-autosave" );
    saved = Files.readString( run.home.resolve( ".brirodor/ShellApplication.properties" ) );
    assertTrue( saved.contains( "invocationCount=2" ), saved );

    run = new ShellRun();
    assertEquals( 255, run.run( "", "-config", "missing.properties" ) );
    assertTrue( run.err().contains( "missing.properties" ), run.err() );
  }

  @Test
  void variablesAreLoadedAtStartAndSavedBack() throws Exception {
    ShellRun run = new ShellRun();
    run.file( "vars.properties", "greeting=hello\n" );
    // The variables file is read before the statements run and, with autosave, written back
    // holding the value set by the last statement.
    assertEquals( 0, run.run( "echo ${greeting}; set greeting bye;", "-variables", "vars.properties", "-config-autosave" ) );
    assertTrue( run.out().contains( "hello" ) );
    assertTrue( run.read( "vars.properties" ).contains( "greeting=bye" ) );

    run = new ShellRun();
    run.file( "text.txt", "from file" );
    run.file( "vars.xml", "<variableset name=\"vars.xml\"><variable name=\"a\">one</variable>"
                          + "<variable name=\"b\" file=\"true\">text.txt</variable></variableset>" );
    // A variable marked file=true takes its value from text.txt; after set, the saved XML still
    // names text.txt rather than holding content, and no DYN_ names appear in it.
    assertEquals( 0, run.run( "echo \"${a} ${b}\"; set a two; set b changed;", "-variables", "vars.xml", "-config-autosave" ) );
    assertTrue( run.out().contains( "one from file" ), run.out() );
    String xml = run.read( "vars.xml" );
    assertTrue( xml.contains( ">two<" ) && xml.contains( ">text.txt<" ) && !xml.contains( "DYN_" ), xml );
  }

  @Test
  void requiredVersionMustBeCompatible() throws Exception {
    ShellRun run = new ShellRun();
    // Requirement 0.21 is met by 0.21.824, while 0.22 lies above it and ends the run with exit
    // code 255.
    assertEquals( 0, run.run( "", "-required-version", "0.21" ) );
    run = new ShellRun();
    assertEquals( 255, run.run( "", "-required-version", "0.22" ) );
    assertTrue( run.err().contains( "unsupported version: 0.22 is required, this is version 0.21.824" ), run.err() );
  }

  @Test
  void unknownOptionIsNamedWithStackTraceOnlyInDebug() throws Exception {
    ShellRun run = new ShellRun();
    assertEquals( 255, run.run( "", "-bogus" ) );
    // Without -debug the error names the option but holds no stack-trace lines, which start with a
    // tab and "at ".
    assertTrue( run.err().contains( "-bogus" ) && !run.err().contains( "\tat " ), run.err() );
    run = new ShellRun();
    assertEquals( 255, run.run( "", "-debug", "-bogus" ) );
    assertTrue( run.err().contains( "\tat " ), run.err() );
  }

  @Test
  void languageAndCodepageApply() throws Exception {
    ShellRun run = new ShellRun();
    run.run( "language;", "-language", "de", "-country", "CH" );
    assertTrue( run.out().contains( "language: de, country: CH" ), run.out() );
    run = new ShellRun();
    run.file( "vars.properties", "word=gr\\u00fc\\u00dfe\n" );
    run.run( "echo ${word};", "-codepage", "UTF-8", "-variables", "vars.properties" );
    assertTrue( run.out().contains( "grüße" ), run.out() );
  }

  @Test
  void loggingConfigurationTakesEffect() throws Exception {
    // A file-appender configuration; %s takes the log file name through String.format, which is
    // why the layout's percent signs are doubled.
    String config = "appender.f.type=File\nappender.f.name=F\nappender.f.fileName=%s\n"
                    + "appender.f.layout.type=PatternLayout\nappender.f.layout.pattern=%%p %%c %%m%%n\n"
                    + "rootLogger.level=info\nrootLogger.appenderRef.f.ref=F\n";
    ShellRun run = new ShellRun();
    run.file( "custom.properties", String.format( config, "custom.log" ) );
    run.run( "log warn demo from option;", "-logging", "custom.properties" );
    assertTrue( run.read( "custom.log" ).contains( "WARN demo from option" ), run.read( "custom.log" ) );
    run = new ShellRun();
    run.file( "logging.properties", String.format( config, "work.log" ) );
    // Without -logging, a logging.properties in the working folder is picked up.
    run.run( "log error demo from working folder;" );
    assertTrue( run.read( "work.log" ).contains( "ERROR demo from working folder" ) );
  }

  @Test
  void proxyConfigBecomesSystemProperties() throws Exception {
    ShellRun run = new ShellRun();
    run.file( "proxy.properties", "http.proxyHost=127.0.0.1\nhttp.proxyPort=3128\n" );
    // env lists system properties starting with the given prefix, showing the proxy file's entries
    // became system properties.
    run.run( "env http.proxy;", "-use-proxy-config", "-proxy-config", "proxy.properties" );
    assertTrue( run.out().contains( "http.proxyHost = 127.0.0.1" ) && run.out().contains( "http.proxyPort = 3128" ), run.out() );
  }

  @Test
  void loopAsksToQuitAndWaitWaitsForEnter() throws Exception {
    ShellRun run = new ShellRun().start( null, "-loop" );
    // In loop mode each quit asks for confirmation; answering no keeps the loop going, so "to
    // quit" is asked twice before yes ends it.
    run.type( "echo first; quit;" ).await( "to quit" ).type( "no\n" );
    // The pauses let the program take in the answer before the next input arrives.
    Thread.sleep( 500 );
    run.type( "echo second; quit;" ).await( "second" );
    Thread.sleep( 500 );
    run.type( "yes\n" );
    assertEquals( 0, run.end() );
    assertEquals( 2, run.out().split( "to quit", -1 ).length - 1, run.out() );
    // the end of input quits the loop
    assertEquals( 0, new ShellRun().run( "echo once;", "-loop" ) );

    run = new ShellRun().start( null, "-wait" );
    run.type( "quit;" ).await( "Press ENTER" );
    Thread.sleep( 300 );
    // With -wait the program stops after quit at a prompt ending in "... " until ENTER is typed.
    assertTrue( run.out().endsWith( "... " ) );
    run.type( "\n" );
    assertEquals( 0, run.end() );
  }
}
