/*
 * Holds a package's vendor, version string and status label, and derives a build date from the
 * last-modified time of the location the class was loaded from. Subclasses supply the three
 * strings through the constructor, and doMain prints them together with the package of the runtime
 * subclass. The full version is parsed anew on each call to getVersionFull, so a version string
 * that is not dotted numbers fails only there, as an IllegalStateException.
 */
package net.brirodor.util;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Date;

/** Base of the version information of a package (vendor, version, status, build date). */
public abstract class VersionInfoBase {

  private static final String CREATED_PATTERN = "yyyy-MM-dd HH:mm:ss";

  private final String vendorName;
  private final String versionId;
  private final String label;

  protected VersionInfoBase( final String pVendorName, final String pVersionId, final String pLabel ) {
    vendorName = pVendorName;
    versionId = pVersionId;
    label = pLabel;
  }

  public String getVersion() {
    return (versionId);
  }

  public Version getVersionFull() {
    try {
      return (new VersionImpl( versionId ));
    }
    catch (IllegalFormatException e) {
      throw new IllegalStateException( e.getMessage(), e );
    }
  }

  public String getStatus() {
    return (label);
  }

  /**
   * Status checks compare exactly and case-sensitively; a null label makes both checks false.
   */
  public boolean hasReleaseStatus() {
    return ("release".equals( label ));
  }

  public boolean hasDevelopmentalStatus() {
    return ("development".equals( label ));
  }

  public String getCompany() {
    return (vendorName);
  }

  /** When the code source (jar file or classes folder) was last written. */
  public String getCreated() {
    return (DateTool.format( CREATED_PATTERN, getCreatedDate() ));
  }

  /**
   * The year is obtained by formatting the date with "yyyy" and parsing those digits back into an
   * int.
   */
  public int getCreatedYear() {
    return (Integer.parseInt( DateTool.format( "yyyy", getCreatedDate() ) ));
  }

  /** Prints package, version, status, company and creation date. */
  public void doMain( final String[] pArgs ) {
    System.out.println( "package: " + getClass().getPackage().getName() );
    System.out.println( "version: " + getVersion() );
    System.out.println( "status: " + getStatus() );
    System.out.println( "company: " + getCompany() );
    System.out.println( "created: " + getCreated() );
  }

  private Date getCreatedDate() {
    try {
      // The code-source location is a jar file or a classes folder; File.lastModified gives 0 when
      // the file cannot be read, which then formats as the epoch.
      return (new Date( new File( getClass().getProtectionDomain().getCodeSource().getLocation().toURI() ).lastModified() ));
    }
    catch (URISyntaxException e) {
      throw new IllegalStateException( e.getMessage(), e );
    }
  }
}
