/*
 * Tests several utility classes, each on its own. ReplacementMapper filling ${...} references,
 * including nested ones, unknown names, other delimiters and system properties. StringTool
 * expanding system properties, VersionImpl parsing, Dependency checks against version info,
 * TimeInterval duration patterns, and the XML round trip of variable sets.
 */
package net.brirodor.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

  @Test
  void replacementMapperFillsNestedAndReportsUnknown() throws Exception {
    ReplacementMapper map = new ReplacementMapper();
    // a refers to b before b is defined; references are resolved at fill time: "x ${a} y" to "x
    // A${b} y" to "x AB y".
    map.setVariable( "a", "A${b}" );
    map.setVariable( "b", "B" );
    assertEquals( "x AB y", map.fill( "x ${a} y" ) );
    ReplacementException e = assertThrows( ReplacementException.class, () -> map.fill( "${nope}" ) );
    assertTrue( e.getMessage().contains( "nope" ) );
    assertThrows( NoSuchElementException.class, () -> map.getVariable( "nope" ) );
    // With this flag an unknown name becomes the empty string: "[${nope}]" gives "[]".
    map.setReplaceMissingVariablesWithEmpty( true );
    assertEquals( "[]", map.fill( "[${nope}]" ) );
    // After the switch only "$[" and "]" mark references: "$[c] ${b}" gives "C$[b] ${b}", then "CB
    // ${b}", with "${b}" left as text.
    map.setVariableReferenceStrings( "$[", "]" );
    map.setVariable( "c", "C$[b]" );
    assertEquals( "CB ${b}", map.fill( "$[c] ${b}" ) );
  }

  @Test
  void replacementMapperSystemPropertiesOrder() throws Exception {
    System.setProperty( "utiltest.x", "sys" );
    ReplacementMapper map = new ReplacementMapper();
    map.setVariable( "utiltest.x", "own" );
    // System properties are not looked up until setBackWithSystemProperties(true). After that the
    // mapper's own value wins, unless setCheckSystemPropertiesFirst turns the order round.
    assertThrows( ReplacementException.class, () -> map.fill( "${user.home}" ) );
    map.setBackWithSystemProperties( true );
    assertEquals( "own " + System.getProperty( "user.home" ), map.fill( "${utiltest.x} ${user.home}" ) );
    map.setCheckSystemPropertiesFirst( true );
    assertEquals( "sys", map.fill( "${utiltest.x}" ) );
  }

  @Test
  void stringToolExpandsNestedAndKeepsUnknown() {
    // The property's value itself holds a reference, which is expanded as well. An unknown name is
    // kept unchanged, and null gives null.
    System.setProperty( "utiltest.dir", "${user.home}/.x" );
    assertEquals( System.getProperty( "user.home" ) + "/.x/${utiltest.none}",
                  StringTool.expandSystemProperties( "${utiltest.dir}/${utiltest.none}" ) );
    assertNull( StringTool.expandSystemProperties( null ) );
  }

  @Test
  void versionImplParsing() throws Exception {
    Version ver = new VersionImpl( "0.21.824" );
    assertEquals( "0.21.824", ver.getVersion() );
    assertEquals( 3, ver.getComponentCount() );
    assertEquals( 824, ver.getComponent( 2 ) );
    assertEquals( 1, new VersionImpl( "7" ).getComponentCount() );
    // Each bad string is also the assertion message, so a failure names the input that was
    // accepted.
    for (String bad : new String[] { "", "a.b", "1..2", "-1", "1.", "99999999999" })
      assertThrows( IllegalFormatException.class, () -> new VersionImpl( bad ), bad );
  }

  @Test
  void dependencyCheck() {
    VersionInfoBase app = net.brirodor.afw.VersionInfo.INSTANCE;
    // Needs the afw version info to report 0.21.824. With a null required version the check passes
    // without comparing.
    new Dependency( "net.brirodor.afw", "0.21.824" ).check( app );
    new Dependency( "net.brirodor.afw", null ).check( app );
    VersionInfoBase other = new VersionInfoBase( "v", "1.0", "development" ) { };
    assertThrows( VersionMismatchException.class, () -> new Dependency( "net.brirodor.afw", "" ).check( other ) );
    VersionMismatchException e = assertThrows( VersionMismatchException.class,
                                               () -> new Dependency( "net.brirodor.afw", "9.9" ).check( app ) );
    // A mismatch message contains both the required and the found version. A module with no
    // version info gives "not found".
    assertTrue( e.getMessage().contains( "9.9" ) && e.getMessage().contains( "0.21.824" ) );
    e = assertThrows( VersionMismatchException.class, () -> new Dependency( "net.brirodor.none", "1" ).check( app ) );
    assertTrue( e.getMessage().contains( "not found" ) );
  }

  @Test
  void timeIntervalFormatDuration() {
    // 3723004 ms is 1 h 2 min 3 s 4 ms. 90000000 ms gives 25 hours, not wrapped at 24.
    assertEquals( "01:02:03.004", TimeInterval.formatDuration( 3723004, "HH:mm:ss.SSS" ) );
    assertEquals( "25:00:00.000", TimeInterval.formatDuration( 90000000, "HH:mm:ss.SSS" ) );
    // 7205070 ms is 2 h 0 min 5 s 70 ms. Single letters print without padding, while HHH pads the
    // hours to "002".
    assertEquals( "2:0:5.70 / 002", TimeInterval.formatDuration( 7205070, "H:m:s.S / HHH" ) );
    assertEquals( "00:00:01.500", new TimeInterval( 1000, 2500 ).formatDuration() );
  }

  @Test
  void variableSetXmlRoundTrip( @TempDir final Path pDir ) throws Exception {
    // The text has a newline and "<", and the plain value has "&", so both must survive XML
    // escaping.
    Files.writeString( pDir.resolve( "text.txt" ), "line 1\nline <2>\n" );
    ReplacementMapperConfig cfg = new ReplacementMapperConfig();
    cfg.addVariable( new ReplacementMapperVariable( "plain", "a & b" ) );
    ReplacementMapperVariable file = new ReplacementMapperVariable( "file", "text.txt" );
    file.setFile( true );
    cfg.addVariable( file );
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ReplacementMapperConfigXmlHelper.format( "vars.xml", cfg, out );
    byte[] xml = out.toByteArray();
    assertEquals( cfg, ReplacementMapperConfigXmlHelper.parse( new ByteArrayInputStream( xml ) ) );

    ReplacementMapper map = new ReplacementMapper();
    // The locator is rooted at pDir, so the file variable's value text.txt is replaced by that
    // file's content; plain stays literal.
    ReplacementMapperConfigXmlHelper.parse( new ByteArrayInputStream( xml ), new ResourceLocatorImplFile( pDir + "/" ), map );
    assertEquals( "line 1\nline <2>\n", map.getVariable( "file" ) );
    assertEquals( "a & b", map.getVariable( "plain" ) );

    out.reset();
    ReplacementMapperConfigXmlHelper.format( "m", map, out );
    String text = out.toString( StandardCharsets.UTF_8 );
    // The file entry comes before plain, the reverse of the order used in cfg, and it is written
    // without a file flag.
    assertTrue( text.indexOf( "\"file\"" ) < text.indexOf( "\"plain\"" ) && !text.contains( "file=\"true\"" ) );

    int hash = cfg.hashCode();
    // The variable is changed through cfg, and the hash code follows its value.
    cfg.getVariable( "plain" ).setValue( "changed" );
    assertNotEquals( hash, cfg.hashCode() );
  }
}
