package net.brirodor.afw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main class of the project in a child java process on the test class path, with a fresh
 * working folder and user.home, as a user runs the program.
 */
public final class ShellRun {

  public final Path dir;
  public final Path home;
  public final List<String> jvmArgs = new ArrayList<>();
  /** true: the program runs in a pseudo terminal of script(1), so that it has a console */
  public boolean terminal;
  private Process process;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final ByteArrayOutputStream err = new ByteArrayOutputStream();

  public ShellRun() throws IOException {
    dir   = Files.createTempDirectory( "afw" );
    home  = Files.createDirectory( dir.resolve( "home" ) );
  }

  /** Starts the main class with the options; ShellApplication when pMain is null. */
  public ShellRun start( final String pMain, final String... pArgs ) throws IOException {
    List<String> cmd  = new ArrayList<>( List.of( Path.of( System.getProperty( "java.home" ), "bin", "java" ).toString(),
                                                  "-cp", System.getProperty( "java.class.path" ),
                                                  "-Duser.home=" + home ) );
    cmd.addAll( jvmArgs );
    cmd.add( pMain != null ? pMain : ShellApplication.class.getName() );
    cmd.addAll( Arrays.asList( pArgs ) );
    if (terminal)
      cmd = List.of( "script", "-qec", String.join( " ", cmd ), "/dev/null" );
    process = new ProcessBuilder( cmd ).directory( dir.toFile() ).start();
    copy( process.getInputStream(), out );
    copy( process.getErrorStream(), err );
    return (this);
  }

  private static void copy( final InputStream pIn, final OutputStream pOut ) {
    Thread thread = new Thread( () -> {
      try {
        byte[] buffer = new byte[4096];
        for (int n; (n = pIn.read( buffer )) > 0; )
          synchronized (pOut) { pOut.write( buffer, 0, n ); }
      }
      catch (IOException e) {
        // the process ended
      }
    } );
    thread.setDaemon( true );
    thread.start();
  }

  /** Writes text to the standard input. */
  public ShellRun type( final String pText ) throws IOException {
    process.getOutputStream().write( pText.getBytes( StandardCharsets.UTF_8 ) );
    process.getOutputStream().flush();
    return (this);
  }

  /** Waits until the standard output holds the text. */
  public ShellRun await( final String pText ) throws InterruptedException {
    for (int i = 0; i < 300 && !out().contains( pText ); i++)
      Thread.sleep( 100 );
    if (!out().contains( pText ))
      throw new AssertionError( "no '" + pText + "' in output: " + out() + "\nerrors: " + err() );
    return (this);
  }

  /** Closes the standard input and waits for the end; returns the exit code. */
  public int end() throws IOException, InterruptedException {
    process.getOutputStream().close();
    if (!process.waitFor( 60, TimeUnit.SECONDS ))
      process.destroyForcibly();
    process.waitFor();
    Thread.sleep( 100 );
    return (process.exitValue());
  }

  /** Runs the shell with the statements on standard input and the options; returns the exit code. */
  public int run( final String pInput, final String... pArgs ) throws IOException, InterruptedException {
    return (start( null, pArgs ).type( pInput ).end());
  }

  public String out() {
    synchronized (out) { return (out.toString( StandardCharsets.UTF_8 )); }
  }

  public String err() {
    synchronized (err) { return (err.toString( StandardCharsets.UTF_8 )); }
  }

  public Path file( final String pName, final String pContent ) throws IOException {
    return (Files.writeString( dir.resolve( pName ), pContent ));
  }

  public String read( final String pName ) throws IOException {
    return (Files.readString( dir.resolve( pName ) ));
  }
}
