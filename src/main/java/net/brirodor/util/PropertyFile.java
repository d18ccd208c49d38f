/*
 * Static helpers that read a Properties file, treating a missing file as empty, and write one back
 * with a comment header; streams are buffered and closed by try-with-resources.
 */
package net.brirodor.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** Loads and stores properties files. */
public final class PropertyFile {

  private PropertyFile() {
  }

  /** Loads pFile; a missing file gives empty properties. */
  public static Properties loadProperties( final String pFile ) throws IOException {
    Properties props = new Properties();
    loadPropertiesInto( new File( pFile ), props );
    return (props);
  }

  /** Loads pFile into pProps; a missing file adds nothing. */
  public static void loadPropertiesInto( final File pFile, final Properties pProps ) throws IOException {
    // Only existence is tested, so a directory or an unreadable path still reaches FileInputStream
    // and throws IOException.
    if (pFile.exists())
      try (InputStream in = new BufferedInputStream( new FileInputStream( pFile ) )) {
        // load merges into pProps, overwriting keys that are already present and keeping the
        // others.
        pProps.load( in );
      }
  }

  public static void storeProperties( final File pFile, final Properties pProps, final String pComment ) throws IOException {
    // FileOutputStream creates or truncates the file before store runs, so the old content is gone
    // even if writing fails.
    try (OutputStream out = new BufferedOutputStream( new FileOutputStream( pFile ) )) {
      pProps.store( out, pComment );
    }
  }
}
