/*
 * Describes a required package and optional version and checks it at run time by reflection. check
 * loads the package's VersionInfo class, reads its static INSTANCE field and compares that
 * object's version with the wanted one, throwing VersionMismatchException when they differ.
 */
package net.brirodor.util;

import java.io.Serializable;
import java.util.Objects;

/** A required package, optionally with its required version. */
public class Dependency implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String packageName;
  private final String packageVersion;

  public Dependency( final String pPackageName, final String pPackageVersion ) {
    packageName = pPackageName;
    // Null is stored as "" so that equals, hashCode, toString and check can call String methods on
    // the version without null tests.
    packageVersion = (pPackageVersion == null ? "" : pPackageVersion);
  }

  public String getPackageName() {
    return (packageName);
  }

  /** The required version, "" when not given. */
  public String getPackageVersion() {
    return (packageVersion);
  }

  /**
   * Checks that &lt;package&gt;.VersionInfo.INSTANCE exists with the required version,
   * which is the application's version when this dependency names none.
   */
  public void check( final VersionInfoBase pApp ) {
    // An empty version means the package must match the application's own version, e.g. an
    // application at "2.1" requires the package at "2.1".
    String wanted = (packageVersion.isEmpty() ? pApp.getVersion() : packageVersion);
    String found = null;
    try {
      // get(null) reads a static field; a missing class or field ends in the catch and leaves
      // found null.
      Object info = Class.forName( packageName + ".VersionInfo" ).getField( "INSTANCE" ).get( null );
      if (info instanceof VersionInfoBase)
        found = ((VersionInfoBase) info).getVersion();
    }
    catch (ReflectiveOperationException e) {
      // not found
    }
    // A null found, from a missing class or an INSTANCE that is no VersionInfoBase, fails the
    // check and is reported as "not found".
    if (!wanted.equals( found ))
      throw new VersionMismatchException( "package " + packageName + ": wanted version " + wanted + ", found "
                                          + (found == null ? "not found" : "version " + found) );
  }

  @Override
  public boolean equals( final Object pOther ) {
    if (!(pOther instanceof Dependency))
      return (false);
    Dependency other = (Dependency) pOther;
    return (Objects.equals( packageName, other.packageName ) && packageVersion.equals( other.packageVersion ));
  }

  @Override
  public int hashCode() {
    return (Objects.hash( packageName, packageVersion ));
  }

  @Override
  public String toString() {
    // "net.x" with version "1.0" prints "net.x-1.0"; without a version just "net.x".
    return (packageName + (packageVersion.isEmpty() ? "" : "-" + packageVersion));
  }
}
