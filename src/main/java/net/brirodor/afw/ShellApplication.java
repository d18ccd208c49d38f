package net.brirodor.afw;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.brirodor.afw.cmds.ShellCommandUnknown;
import net.brirodor.util.Logger;

//*****************************************************************************
//* public class ShellApplication extends Application
//*****************************************************************************
/**
 * The interactive command shell: reads statements from the terminal or from standard input and
 * executes them with the commands of the registry resource ShellApplication.properties.
 */
public class ShellApplication extends Application {

  private static final Logger LOG = Logger.getLogger( ShellApplication.class );

  /** creates the commands */
  private final ShellCommandProvider provider =
    new ShellCommandProviderImpl( ShellCommandProviderImpl.loadRegistry( ShellApplication.class ) );

  /** the prompt shown in a terminal */
  private String  prompt = "> ";
  /** the last repeatable statement */
  private String  lastStatement;
  /** set by the quit command, ends the shell and a running script */
  private boolean quitRequested;
  /** the file each statement is appended to, null when not tracing */
  private String  traceFile;
  /** true when the terminal input has ended */
  private boolean endOfInput;


  public ShellApplication() {
    super( VersionInfo.INSTANCE );
  }

  public static void main( final String[] pArgs ) {
    doMain( ShellApplication.class, pArgs );
  }

  /**
   * Reads lines after a prompt in a terminal, else ';'-ended statements, until quit or the end of
   * input.
   */
  @Override
  protected void doExecute() throws Exception {
    quitRequested   = false;
    endOfInput      = false;
    Reader in       = new InputStreamReader( System.in );
    if (System.console() != null) {
      ShellCommandReader reader = new ShellCommandReaderSingleLine( new FilterReader( in ) {
        @Override
        public int read( final char[] pBuffer, final int pOffset, final int pLength ) throws IOException {
          int count = super.read( pBuffer, pOffset, pLength );
          endOfInput |= count < 0;
          return (count);
        }
      } );
      while (!quitRequested) {
        getStdOut().print( prompt );
        getStdOut().flush();
        String statement  = reader.getNextStatement();
        if (endOfInput)
          break;
        executeStatementSafe( statement );
      }
    }
    else {
      ShellCommandReader reader = new ShellCommandReaderMultiLine( in );
      String statement;
      while (!quitRequested && (statement = reader.getNextStatement()) != null)
        executeStatementSafe( statement );
    }
  }

  private void executeStatementSafe( final String pStatement ) {
    try {
      executeStatement( pStatement );
    }
    catch (Exception e) {
      printErrorInformation( e );
    }
  }

  /**
   * Executes one statement with the command its first word names; a null or empty statement does
   * nothing.
   */
  private void executeStatement( final String pStatement ) throws Exception {
    String statement    = (pStatement == null ? "" : pStatement.trim());
    if (statement.endsWith( ";" ))
      statement         = statement.substring( 0, statement.length() - 1 ).trim();
    if (statement.length() == 0)
      return;
    if (traceFile != null) {
      try (Writer out = new OutputStreamWriter( new FileOutputStream( traceFile, true ), StandardCharsets.UTF_8 )) {
        out.write( statement + ";" + System.lineSeparator() );
      }
    }
    String name         = statement.split( "\\s+", 2 )[0];
    String className    = findShellCommandClassName( name );
    if (LOG.isDebugEnabled())
      LOG.debug( "statement <" + statement + "> -> " + className );
    ShellCommand command= provider.createShellCommand( className != null ? className : ShellCommandUnknown.class.getName() );
    command.execute( statement, this );
    if (command.isRepeatable())
      lastStatement     = statement;
  }

  /**
   * @return the class name of the command with that name or alias, ignoring case, or null
   */
  private String findShellCommandClassName( final String pName ) {
    ShellCommandRegistry registry = provider.getCommandRegistry();
    for (String className : registry.getShellCommandClassNames()) {
      if (pName.equalsIgnoreCase( registry.getShellCommandName( className ) ))
        return (className);
      for (String alias : registry.getShellCommandAliases( className ))
        if (pName.equalsIgnoreCase( alias ))
          return (className);
    }
    return (null);
  }

  /**
   * Executes the ';'-ended statements of the reader until quit; the first failure is thrown.
   */
  private void executeScript( final Reader pReader ) throws Exception {
    try (Reader in = pReader) {
      ShellCommandReader reader = new ShellCommandReaderMultiLine( in );
      String statement;
      while (!quitRequested && (statement = reader.getNextStatement()) != null)
        executeStatement( statement );
    }
  }

  public final void doExecuteScriptFileExc( final String pFile ) throws Exception {
    executeScript( new InputStreamReader( new FileInputStream( pFile ), StandardCharsets.UTF_8 ) );
  }

  public final void doExecuteScriptVariable( final String pName ) throws Exception {
    executeScript( new StringReader( getVariableReplacer().getVariable( pName ) ) );
  }

  /**
   * Executes the statements of the text; a failure is printed and ends the text.
   */
  public final void doExecuteScriptString( final String pText ) {
    try {
      if (pText != null)
        executeScript( new StringReader( pText ) );
    }
    catch (Exception e) {
      printErrorInformation( e );
    }
  }

  public final String getLastStatement() {
    return (lastStatement);
  }

  public final void setQuitRequested( final boolean pQuitRequested ) {
    quitRequested = pQuitRequested;
  }

  public final String getPrompt() {
    return (prompt);
  }

  public final void setPrompt( final String pPrompt ) {
    prompt = pPrompt;
  }

  /**
   * Appends each following statement to the file; null stops tracing.
   */
  public final void setTraceFile( final String pTraceFile ) {
    traceFile = pTraceFile;
  }

  /**
   * Prints each command with its aliases and help text, sorted by name; with a name only that
   * command.
   */
  public final void printShellCommandHelp( final String pName ) {
    ShellCommandRegistry registry = provider.getCommandRegistry();
    List<String> lines    = new ArrayList<>();
    if (pName != null) {
      String className    = findShellCommandClassName( pName );
      if (className == null) {
        printMessage( ShellApplication.class, "unknown_command", pName );
        return;
      }
      lines.add( formatShellCommandHelp( registry, className ) );
    }
    else
      for (String className : registry.getShellCommandClassNames())
        lines.add( formatShellCommandHelp( registry, className ) );
    Collections.sort( lines );
    for (String line : lines)
      print( line );
  }

  private String formatShellCommandHelp( final ShellCommandRegistry pRegistry, final String pClassName ) {
    StringBuilder names   = new StringBuilder( pRegistry.getShellCommandName( pClassName ) );
    for (String alias : pRegistry.getShellCommandAliases( pClassName ))
      names.append( ", " ).append( alias );
    while (names.length() < 24)
      names.append( ' ' );
    try {
      return (names + " " + getMessage( Class.forName( pClassName ), "help" ));
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException( "registered shell command class not found: " + pClassName, e );
    }
  }
}
