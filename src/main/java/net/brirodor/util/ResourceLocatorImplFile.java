/*
 * Opens a file input stream for a name, resolving relative names against an optional base folder.
 */
package net.brirodor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Opens files by name, relative names under an optional base. */
public class ResourceLocatorImplFile {

  private final String base;

  public ResourceLocatorImplFile() {
    this( null );
  }

  public ResourceLocatorImplFile( final String pBase ) {
    base = pBase;
  }

  public InputStream open( final String pName ) throws IOException {
    File file = new File( pName );
    // An absolute name ignores base; a relative "a/b.txt" with base "/data" opens "/data/a/b.txt",
    // and with a null base it resolves against the working directory as java.io.File does.
    return (new FileInputStream( file.isAbsolute() ? file : new File( base, pName ) ));
  }
}
