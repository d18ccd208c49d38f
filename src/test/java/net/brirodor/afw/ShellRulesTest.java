/*
 * Unit-tests the shell's building blocks directly: the multi-line statement reader, the tokenizing
 * helpers of a simple command base, and the registry mapping command classes to names and aliases.
 */
package net.brirodor.afw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * The rules the shell's statements rest on: reading, tokenizing and the command registry.
 */
class ShellRulesTest {

  @Test
  void multiLineReaderHandlesQuotesCommentsAndEnd() throws Exception {
    ShellCommandReader reader = new ShellCommandReaderMultiLine( new StringReader(
      "a  'x; # y'\n  b;\n# c;\n c # d;\n e; echo \"q\\\"; r\";  ;  f  " ) );
    // Line breaks and runs of blanks outside quotes collapse to one blank, a ; inside quotes
    // doesn't end the statement, and # drops the rest of its line, here "# c;" and "# d;".
    assertEquals( "a 'x; # y' b;", reader.getNextStatement() );
    assertEquals( "c e;", reader.getNextStatement() );
    // The backslash-escaped quote keeps the quoted part open, so the ; after it belongs to the
    // text.
    assertEquals( "echo \"q\\\"; r\";", reader.getNextStatement() );
    assertEquals( ";", reader.getNextStatement() );
    // An empty statement still yields a lone ";", and trailing text without ; comes back as a last
    // statement before null.
    assertEquals( "f", reader.getNextStatement() );
    assertNull( reader.getNextStatement() );
    assertNull( new ShellCommandReaderMultiLine( new StringReader( " \n# only a comment" ) ).getNextStatement() );
    // a single comment character is text, also before a quote, a hash mark or the end
    reader = new ShellCommandReaderMultiLine( new StringReader( "a/'b' //c\nd/#e\nf/" ), '/' );
    // With / as comment character the doubled // drops the rest of its line while single slashes
    // are kept, so the three lines join as "a/'b' d/f/".
    assertEquals( "a/'b' d/f/", reader.getNextStatement() );
  }

  @Test
  void statementIsSplitOnBlanksOutsideQuotes() {
    ShellCommandBaseSimple c = new ShellCommandBaseSimple() {
      public void execute( final String pStatement, final ShellApplication pShell ) {
      }
    };
    String s = "set  a 'b  c' \"d e\"x  f";
    // Quoted parts keep their quotes and inner blanks, and a word such as "d e"x stays one
    // argument.
    assertArrayEquals( new String[] { "set", "a", "'b  c'", "\"d e\"x", "f" }, c.getStatementArguments( s ) );
    assertEquals( "set", c.getCommandName( s ) );
    assertEquals( "a 'b  c' \"d e\"x  f", c.getStatementArgument( s ) );
    assertEquals( "'b  c' \"d e\"x  f", c.getRestOfStatement( s, 2 ) );
    // Argument indexes count the command name as 0, so index 5 lies past the last argument and a
    // bare command has no argument at index 1.
    assertNull( c.getStatementArgument( s, 5 ) );
    assertNull( c.getStatementArgument( "quit" ) );
    assertEquals( "b  c", c.unquote( c.getStatementArgument( s, 2 ) ) );
    // unquote strips only quotes enclosing the whole argument, so "d e"x comes back unchanged.
    assertEquals( "\"d e\"x", c.unquote( c.getStatementArgument( s, 3 ) ) );
    assertEquals( "a\nb", c.expandNewLines( "a\\nb" ) );
    // getBoolean accepts on and yes in any case, but not 1.
    assertTrue( c.getBoolean( "ON" ) && c.getBoolean( "Yes" ) && !c.getBoolean( "1" ) );
  }

  @Test
  void registryMapsClassesToNameAndAliases() throws Exception {
    ShellCommandRegistry registry = new ShellCommandRegistryImpl();
    Properties mapping = new Properties();
    // The first listed name becomes the command name and the others aliases; blanks are trimmed
    // and the repeated dir counts once.
    mapping.setProperty( "x.List", " ls , dir, dir" );
    mapping.setProperty( "x.Quit", "quit" );
    registry.registerShellCommands( mapping );
    // Registering the already mapped class again keeps its name quit and adds no alias, as the
    // assertions below show.
    registry.registerShellCommand( "x.Quit", "exit" );
    assertEquals( "ls", registry.getShellCommandName( "x.List" ) );
    assertEquals( 1, registry.getShellCommandAliases( "x.List" ).size() );
    assertTrue( registry.getShellCommandAliases( "x.List" ).contains( "dir" ) );
    assertEquals( "quit", registry.getShellCommandName( "x.Quit" ) );
    assertEquals( 0, registry.getShellCommandAliases( "x.Quit" ).size() );
    assertEquals( 2, registry.getShellCommandClassNames().size() );
    assertFalse( registry.getShellCommandClassNames().contains( "x.Other" ) );
    // An unknown class gives null aliases rather than an empty set.
    assertNull( registry.getShellCommandAliases( "x.Other" ) );
  }
}
