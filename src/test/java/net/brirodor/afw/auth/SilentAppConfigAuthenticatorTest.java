/*
 * Starts the shell in this JVM with a settings file that holds a network user and password and an
 * option naming the authenticator class, then checks that a local HTTP server asking for Basic
 * authentication receives exactly those credentials. Standard input is replaced with a quit
 * statement before doMain runs, and user.home points to a fresh temporary folder. Both are
 * JVM-wide changes that stay in force for the rest of the test run.
 */
package net.brirodor.afw.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;

import net.brirodor.afw.ShellApplication;

import org.junit.jupiter.api.Test;

/**
 * The configured authenticator answers a Basic authentication request with the stored
 * credentials. Application is a singleton, so the shell runs in this test's own JVM.
 */
class SilentAppConfigAuthenticatorTest {

  @Test
  void serverGetsTheConfiguredCredentials() throws Exception {
    Path home = Files.createTempDirectory( "afw" );
    System.setProperty( "user.home", home.toString() );
    Path settings = Files.writeString( home.resolve( "net.properties" ), "net-username=ann\nnet-password=s3cret\n" );
    System.setIn( new ByteArrayInputStream( "quit;".getBytes() ) );
    ShellApplication.doMain( ShellApplication.class, new String[] { "-config", settings.toString(),
      "-net-authenticator", SilentAppConfigAuthenticator.class.getName() } );

    List<String> seen = new ArrayList<>();
    // Port 0 lets the system pick a free port, which is read back through getAddress().getPort()
    // to build the URL.
    HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
    server.createContext( "/", exchange -> {
      exchange.sendResponseHeaders( 204, -1 );
      exchange.close();
    } ).setAuthenticator( new BasicAuthenticator( "afw" ) {
      @Override
      public boolean checkCredentials( final String pUser, final String pPassword ) {
        seen.add( pUser + ":" + pPassword );
        return (true);
      }
    } );
    server.start();
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL( "http://127.0.0.1:" + server.getAddress().getPort() + "/" ).openConnection();
      // 204 with a length of -1 sends no body, so the response code alone completes the exchange.
      assertEquals( 204, connection.getResponseCode() );
      // Exactly one attempt, carrying the values written to net.properties above; no credentials
      // are given to the connection itself.
      assertEquals( List.of( "ann:s3cret" ), seen );
    }
    finally {
      // Inside finally, so a failed assertion still stops the server at once.
      server.stop( 0 );
    }
  }
}
