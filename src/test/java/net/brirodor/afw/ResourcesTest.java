/*
 * Checks that the serialized configuration and dependency resources shipped next to the
 * application classes hold the same objects as their XML sources, and that a package's
 * version-information main class prints its fields in the expected layout.
 */
package net.brirodor.afw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectInputStream;

import net.brirodor.config.ConfigDataXmlHelper;
import net.brirodor.util.DependencyXmlHelper;

import org.junit.jupiter.api.Test;

/**
 * The shipped serialized settings and dependencies, and the packages' version information.
 */
class ResourcesTest {

  /**
   * Reads one object from the class resource <name>.ser; a missing resource gives a null stream,
   * on which the ObjectInputStream constructor throws.
   */
  private static Object read( final Class pClass, final String pName ) throws Exception {
    try (ObjectInputStream in = new ObjectInputStream( pClass.getResourceAsStream( pName + ".ser" ) )) {
      return (in.readObject());
    }
  }

  @Test
  void serializedFilesEqualTheirXml() throws Exception {
    for (Class owner : new Class[] { Application.class, ShellApplication.class }) {
      String name = owner.getSimpleName();
      // Each owner class needs <Name>Config and <Name>Dependency in both .xml and .ser form in its
      // package, and the comparison relies on the parsed objects' equals.
      assertEquals( ConfigDataXmlHelper.parse( owner.getResourceAsStream( name + "Config.xml" ), owner ), read( owner, name + "Config" ) );
      assertEquals( DependencyXmlHelper.parse( owner.getResourceAsStream( name + "Dependency.xml" ) ), read( owner, name + "Dependency" ) );
    }
  }

  @Test
  void versionInfoPrintsPackageVersionStatusVendorAndDate() throws Exception {
    ShellRun run = new ShellRun().start( "net.brirodor.afw.cmds.VersionInfo" );
    assertEquals( 0, run.end() );
    // \R matches any line break; the created line checks only the date format, as the value comes
    // from the code source's modification time.
    assertTrue( run.out().matches( "package: net.brirodor.afw.cmds\\Rversion: 0.21.824\\Rstatus: release\\R"
                                   + "company: Sample Developer \\(private\\), Switzerland\\Rcreated: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\R" ), run.out() );
  }
}
