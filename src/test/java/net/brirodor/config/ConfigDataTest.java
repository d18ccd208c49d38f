/*
 * Checks ConfigData against one small XML definition: options on the command line and the messages
 * for bad ones, loading and saving property files with and without default values, the check of
 * mandatory items, and equality after Java serialization.
 */
package net.brirodor.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests of ConfigData: command line, load/save, mandatory check and serialization.
 */
class ConfigDataTest {
  /**
   * help has the short alias h and is not persistent. list is not allowed on the command line.
   * file is mandatory and has no default.
   */
  private static final String XML = "<config help='purpose'>"
    + "<item name='help' alias='h' type='boolean' default='false' cmdline='true' persistent='false'/>"
    + "<item name='verbose' type='boolean' default='false' cmdline='true'/>"
    + "<item name='count' type='int' default='1' cmdline='true'/>"
    + "<item name='config' cmdline='true'/>"
    + "<item name='list' type='strings' default='a, b'/>"
    + "<item name='file' mandatory='true'/></config>";

  @TempDir
  Path dir;

  /**
   * Parses a new instance on every call, so no test sees values set by another.
   */
  private static ConfigData create() throws Exception {
    return (ConfigDataXmlHelper.parse( new ByteArrayInputStream( XML.getBytes( StandardCharsets.UTF_8 ) ), ConfigDataTest.class ));
  }

  /**
   * Expects parseCmdLine to fail and returns the message, which begins with the simple class name
   * passed in, e.g. "ConfigDataTest: ".
   */
  private static String error( final String... pArgs ) throws Exception {
    ConfigData data = create();
    return (assertThrows( ConfigException.class, () -> data.parseCmdLine( pArgs, ConfigDataTest.class ) ).getMessage());
  }

  @Test
  void commandLine() throws Exception {
    ConfigData data = create();
    // "-h" is a boolean given without a value. "-verbose FALSE" takes the next word as its value,
    // and an explicit value leaves the item not reset even though it equals the default.
    data.parseCmdLine( new String[] {"-h", "-count", "7", "-config", "x.properties", "-verbose", "FALSE"}, ConfigDataTest.class );
    assertTrue( data.getItem( "help" ).getBoolean() );
    assertEquals( 7, data.getItem( "count" ).getInteger() );
    assertEquals( "x.properties", data.getItem( "config" ).getString() );
    assertFalse( data.getItem( "verbose" ).isReset() );
    assertFalse( data.getItem( "verbose" ).getBoolean() );
    // The second parse works on the same object: a bare boolean option sets true, and the "-no-"
    // prefix sets false.
    data.parseCmdLine( new String[] {"-verbose", "-no-help"}, ConfigDataTest.class );
    assertTrue( data.getItem( "verbose" ).getBoolean() );
    assertFalse( data.getItem( "help" ).getBoolean() );
  }

  @Test
  void commandLineErrors() throws Exception {
    assertEquals( "ConfigDataTest: unknown option '-foo'", error( "-foo" ) );
    // The "-no-" form exists only for booleans, so for the int item count it is an unknown option.
    assertEquals( "ConfigDataTest: unknown option '-no-count'", error( "-no-count" ) );
    assertTrue( error( "-list", "x" ).startsWith( "ConfigDataTest: " ) );
    assertEquals( "ConfigDataTest: missing value for option '-config'", error( "-config" ) );
    // "-h" takes no value, so "bar" is left over as an argument and is refused.
    assertEquals( "ConfigDataTest: unexpected argument 'bar'", error( "-h", "bar" ) );
    assertTrue( error( "-count", "abc" ).contains( "'count'" ) );
  }

  @Test
  void loadAndSave() throws Exception {
    String file = dir.resolve( "a.properties" ).toString();
    ConfigData data = create();
    // A missing file loads without error. Saving while every item is at its default writes no file
    // at all.
    data.load( dir.resolve( "missing.properties" ).toString() );
    data.save( file, false );
    assertFalse( Files.exists( dir.resolve( "a.properties" ) ) );

    data.getItem( "help" ).setBoolean( true );
    data.getItem( "count" ).setInteger( 5 );
    // help is persistent='false', so only count=5 is written and the file holds one property.
    data.save( file, false );
    Properties props = new Properties();
    try (InputStream in = new FileInputStream( file )) {
      props.load( in );
    }
    assertEquals( "5", props.getProperty( "count" ) );
    assertEquals( 1, props.size() );

    // With every item saved, the copy gets count and list back. help is not written, so it stays
    // reset at its default false.
    data.setSaveOnlyNonDefaultItems( false );
    data.save( file, true );
    ConfigData copy = create();
    copy.load( file );
    assertEquals( 5, copy.getItem( "count" ).getInteger() );
    assertEquals( "a, b", copy.getItem( "list" ).getString() );
    assertFalse( copy.getItem( "help" ).getBoolean() );
    assertTrue( copy.getItem( "help" ).isReset() );

    Files.writeString( dir.resolve( "b.properties" ), "unknown=1\ncount=abc\n" );
    // The file holds an unknown key and a non-numeric count; only the exception type is required.
    assertThrows( ConfigInvalidItemArgumentException.class, () -> copy.load( dir.resolve( "b.properties" ).toString() ) );
  }

  @Test
  void mandatory() throws Exception {
    ConfigData data = create();
    // file has no default, so the check fails and names it until a value is set.
    assertTrue( assertThrows( ConfigException.class, data::checkMandatoryConfigItems ).getMessage().contains( "'file'" ) );
    data.getItem( "file" ).setString( "f" );
    data.checkMandatoryConfigItems();
  }

  @Test
  void serializedCopyEquals() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream( bytes )) {
      out.writeObject( create() );
    }
    Object copy = new ObjectInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ).readObject();
    // Equality and hash code are compared against a newly parsed instance, so they depend on
    // content and not on identity.
    assertEquals( create(), copy );
    assertEquals( create().hashCode(), copy.hashCode() );
  }
}
